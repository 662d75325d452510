package com.calletro.model;

/** The broadcaster of an account. */
public class APBroadcaster extends APModel {
    protected String broadcaster_id;

    public String getBroadcaster_id() {
        return broadcaster_id != null ? broadcaster_id : id;
    }
}
