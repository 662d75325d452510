/*
 * Plain serializable holder of one link's rel, href, type, orientation and zoom flag; href is the
 * fallback source in APAtomEntry.getMediaUrl() and the source APAtomFeed reads from.
 */
package com.calletro.atom.model;

import java.io.Serializable;

/** A link element of a feed or entry. */
public class APAtomLink implements Serializable {
    private String rel;
    private String href;
    private String type;
    private String linkOrientation;
    /**
     * Defaults to false when never set.
     */
    private boolean isZoomEnabled;

    public String getRel() { return rel; }
    public void setRel(String rel) { this.rel = rel; }
    public String getHref() { return href; }
    public void setHref(String href) { this.href = href; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getLinkOrientation() { return linkOrientation; }
    public void setLinkOrientation(String linkOrientation) { this.linkOrientation = linkOrientation; }
    public boolean isZoomEnabled() { return isZoomEnabled; }
    public void setIsZoomEnabled(boolean zoomEnabled) { this.isZoomEnabled = zoomEnabled; }
}
