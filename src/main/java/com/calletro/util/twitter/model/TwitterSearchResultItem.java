package com.calletro.util.twitter.model;

import twitter4j.Status;

/** One tweet as the app lists it: id, text, author and time; empty when no status was had. */
public class TwitterSearchResultItem {
    private final long id;
    private final String text;
    private final String userName;
    private final java.util.Date createdAt;

    public TwitterSearchResultItem(Status status) {
        id = status == null ? 0 : status.getId();
        text = status == null ? null : status.getText();
        userName = status == null || status.getUser() == null ? null : status.getUser().getName();
        createdAt = status == null ? null : status.getCreatedAt();
    }

    public long getId() { return id; }
    public String getText() { return text; }
    public String getUserName() { return userName; }
    public java.util.Date getCreatedAt() { return createdAt; }
}
