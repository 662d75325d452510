package com.calletro.stars.commons.model;

import java.io.Serializable;

/** A question widget of a feed entry: its URL, end time and whether it takes over the screen. */
public class APWidgetQuestion implements Serializable {
    private String url;
    private String ends_at;
    private String is_take_over;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEnds_at() {
        return ends_at;
    }

    public void setEnds_at(String ends_at) {
        this.ends_at = ends_at;
    }

    public void setIs_take_over(String is_take_over) {
        this.is_take_over = is_take_over;
    }
}
