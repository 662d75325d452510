package com.calletro.model;

import java.io.Serializable;

/** A link of a category or prize: its URL and how it opens. */
public class APLink implements Serializable {
    protected String url;
    protected String orientation;
    protected boolean zoom_enabled;

    public String getUrl() {
        return url;
    }

    public String getOrientation() {
        return orientation;
    }

    public boolean isZoomEnabled() {
        return zoom_enabled;
    }
}
