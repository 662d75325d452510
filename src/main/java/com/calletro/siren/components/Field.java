package com.calletro.siren.components;

/** A field of a Siren action. */
public class Field {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
