/*
 * A category id and name, set once in the constructor; the class has no setters.
 */
package com.velvidor.msb.apilib.models.events;

/**
 * A category of events.
 */
public class CategoryEvent {

    private int id;
    private String name;

    public CategoryEvent(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
