/*
 * Holds one named value of a catalog entry: an id, a display name, a show flag, the ParameterType
 * ident that Catalog.getParameter matches on, and the value as a string.
 */
package com.velvidor.msb.apilib.models;

import com.velvidor.msb.apilib.models.enums.ParameterType;

/**
 * One parameter of a catalog entry, such as its place or e-mail.
 */
public class Parameter {

    private int id;
    private String name;
    /**
     * False until set.
     */
    private boolean show;
    /**
     * Null until setIdent runs; Catalog.getParameter compares it with == against the requested
     * type.
     */
    private ParameterType ident;
    private String value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public ParameterType getIdent() {
        return ident;
    }

    public void setIdent(ParameterType ident) {
        this.ident = ident;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
