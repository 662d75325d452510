package com.calletro.atom.model;

import java.util.ArrayList;
import java.util.List;

/** An Atom feed: an entry of its own (id, title, type, links, media, extensions) holding its entries. */
public class APAtomFeed extends APAtomEntry {
    private List<APAtomEntry> entries = new ArrayList<>();

    public List<APAtomEntry> getEntries() { return entries; }
    public void setEntries(List<APAtomEntry> entries) { this.entries = entries; }
}
