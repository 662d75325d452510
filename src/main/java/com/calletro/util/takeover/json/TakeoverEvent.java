package com.calletro.util.takeover.json;

import java.util.Date;

/** A takeover sent by a web page: the page to show over the app, from when. */
public class TakeoverEvent {
    private String url;
    private Date startsAt;
    private boolean portrait;

    public String getUrl() { return url; }

    public Date getStartsAt() { return startsAt; }

    public boolean isPortrait() { return portrait; }
}
