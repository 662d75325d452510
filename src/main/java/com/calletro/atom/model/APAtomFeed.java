package com.calletro.atom.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An Atom feed: its own fields and its entries. */
public class APAtomFeed implements Serializable {
    private String id, title, summary, updated, author;
    private APAtomLink link;
    private List<APAtomEntry> entries = new ArrayList<>();
    private final List<APAtomEntry.MediaGroup> mediaGroups = new ArrayList<>();
    private final Map<String, Object> extensions = new HashMap<>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getUpdated() { return updated; }
    public void setUpdated(String updated) { this.updated = updated; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public APAtomLink getLink() { return link; }
    public void setLink(APAtomLink link) { this.link = link; }
    public List<APAtomEntry> getEntries() { return entries; }
    public void setEntries(List<APAtomEntry> entries) { this.entries = entries; }
    public List<APAtomEntry.MediaGroup> getMediaGroups() { return mediaGroups; }
    public void addMediaGroup(APAtomEntry.MediaGroup group) { if (group != null) mediaGroups.add(group); }
    public Object getExtension(String key) { return extensions.get(key); }

    /** Where the feed is read from: its own link. */
    public APAtomEntry.Content getContent() {
        APAtomEntry.Content content = new APAtomEntry.Content();
        content.src = link == null ? null : link.getHref();
        return content;
    }

    /** The UI-builder screen the feed names in its "screen_type" extension. */
    public String getScreenId() {
        Object screen = extensions.get("screen_type");
        return screen == null ? null : String.valueOf(screen);
    }
    public void setExtension(String key, Object value) { extensions.put(key, value); }
}
