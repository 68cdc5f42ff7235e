/*
 * A language's code and display name, both null until set. It shares its simple name with
 * java.util.Locale, so a file using both must qualify one.
 */
package com.velvidor.msb.apilib.models;

/**
 * A language the content is offered in.
 */
public class Locale {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
