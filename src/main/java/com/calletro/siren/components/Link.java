package com.calletro.siren.components;

import java.util.List;

/** A Siren link: its relations and target. */
public class Link {
    public List<String> rel;
    public String href;
}
