package com.calletro.siren.components;

import java.util.List;

/** A Siren action: a named request (method, href, body type) with its fields. */
public class Action {
    public String name;
    public String method;
    public String href;
    public String type;
    public List<Field> fields;
}
