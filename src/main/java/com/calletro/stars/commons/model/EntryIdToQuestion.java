package com.calletro.stars.commons.model;

/** A feed entry and the URL of the inline question it shows. */
public class EntryIdToQuestion {
    public final String entryId;
    public final String url;

    public EntryIdToQuestion(String entryId, String url) {
        this.entryId = entryId;
        this.url = url;
    }
}
