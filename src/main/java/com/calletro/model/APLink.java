/*
 * Link settings model: fields follow the JSON names, and the setters let code build links for
 * prizes or feed entries. Orientation is kept as a string; setOrientation maps an int onto it and
 * isLandscape compares it without regard to case.
 */
package com.calletro.model;

import java.io.Serializable;

/** A link of a category, prize or feed entry: its URL and how it opens (orientation, full screen, takeover, exposure time). */
public class APLink implements Serializable {
    protected String url;
    protected String orientation;
    protected boolean zoom_enabled;
    protected boolean full_screen;
    protected int exposure_time;
    protected boolean is_take_over;
    protected boolean is_transperent_bg;
    protected String duration;
    protected String label;

    public String getUrl() {
        return url;
    }

    public String getOrientation() {
        return orientation;
    }

    public boolean isZoomEnabled() {
        return zoom_enabled;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** 0 portrait, 1 landscape (as OrientedWebView.Orientation's names). */
    public void setOrientation(int orientation) {
        // Any value other than 1, negative ones included, becomes "PORTRAIT".
        this.orientation = orientation == 1 ? "LANDSCAPE" : "PORTRAIT";
    }

    public boolean isLandscape() {
        // A null or any other string counts as not landscape.
        return "LANDSCAPE".equalsIgnoreCase(orientation);
    }

    public boolean isFull_screen() {
        return full_screen;
    }

    public void setFull_screen(boolean full_screen) {
        this.full_screen = full_screen;
    }

    public int getExposure_time() {
        return exposure_time;
    }

    public void setExposure_time(int exposure_time) {
        this.exposure_time = exposure_time;
    }

    public void setIsTakeOver(boolean isTakeOver) {
        this.is_take_over = isTakeOver;
    }

    public void setIsTransperentBG(boolean isTransperentBG) {
        this.is_transperent_bg = isTransperentBG;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getLabel() {
        return label;
    }
}
