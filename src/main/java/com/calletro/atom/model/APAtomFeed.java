package com.calletro.atom.model;

import java.util.ArrayList;
import java.util.List;

/** An Atom feed: an entry of its own (id, title, type, links, media, extensions) holding its entries. */
public class APAtomFeed extends APAtomEntry {
    private List<APAtomEntry> entries = new ArrayList<>();

    public List<APAtomEntry> getEntries() { return entries; }
    public void setEntries(List<APAtomEntry> entries) { this.entries = entries; }

    /** Where the feed is read from: its own link. */
    @Override
    public APAtomEntry.Content getContent() {
        APAtomEntry.Content content = new APAtomEntry.Content();
        content.src = getLink() == null ? null : getLink().getHref();
        return content;
    }

    /** The UI-builder screen the feed names in its "screen_type" extension. */
    public String getScreenId() {
        Object screen = getExtension("screen_type");
        return screen == null ? null : String.valueOf(screen);
    }
}
