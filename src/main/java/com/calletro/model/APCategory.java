/*
 * Category model from the platform JSON. nature tells what the category is, and isAtomCategory,
 * isLink and isUgc just compare it. children and vod_items hold nested models of the same kinds,
 * so a category can carry a whole subtree.
 */
package com.calletro.model;

import java.util.List;

/** A category of the broadcaster: a list of child categories, a feed, a link or a UGC page. */
public class APCategory extends APModel implements com.calletro.model.interfaces.Collectable {

    /** What a category is in the broadcaster's tree. */
    public enum Nature { TopLevel, Show, Season, Link, UGC, AtomFeed }

    /**
     * When absent it is null, and each of the is... checks returns false.
     */
    protected Nature nature;
    protected String link_url;
    protected APLink link;
    protected String ugc_html;
    protected String widget_type;
    protected String promotion_name;
    protected List<APCategory> children;
    protected List<APVodItem> vod_items;

    public Nature getNature() {
        return nature;
    }

    public String getLink_url() {
        return link_url;
    }

    public APLink getLink() {
        return link;
    }

    public String getLinkOrientation() {
        // Null when the category has no link object, even if link_url is set.
        return link != null ? link.getOrientation() : null;
    }

    public String getUgc_html() {
        return ugc_html;
    }

    public String getWidget_type() {
        return widget_type;
    }

    public String getPromotionName() {
        return promotion_name;
    }

    public List<APCategory> getChildren() {
        return children;
    }

    public List<APVodItem> getVod_items() {
        return vod_items;
    }

    public boolean isAtomCategory() {
        return nature == Nature.AtomFeed;
    }

    public boolean isLink() {
        return nature == Nature.Link;
    }

    public boolean isUgc() {
        return nature == Nature.UGC;
    }
}
