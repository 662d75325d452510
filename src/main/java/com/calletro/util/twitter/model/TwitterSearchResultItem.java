package com.calletro.util.twitter.model;

import java.io.Serializable;

import twitter4j.Status;

/** A tweet as the app shows it. */
public class TwitterSearchResultItem implements Serializable {
    public final long id;
    public final String text;
    public final String userName;

    public TwitterSearchResultItem(Status status) {
        this.id = status == null ? 0 : status.getId();
        this.text = status == null ? null : status.getText();
        this.userName = status == null || status.getUser() == null ? null : status.getUser().getScreenName();
    }
}
