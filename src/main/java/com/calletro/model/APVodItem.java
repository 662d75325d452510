/*
 * Describes a video-on-demand item and exposes it as a non-live Playable whose content URL is
 * stream_url. The four-argument constructor fills the playback fields. The three-argument one
 * fills only the display fields, so stream_url stays null and getContentVideoURL returns null for
 * such items. The remaining fields have no setters in this class.
 */
package com.calletro.model;

import com.calletro.plugin_manager.playersmanager.Playable;

import java.util.HashMap;
import java.util.Map;

/** A video-on-demand item. */
public class APVodItem extends APModel implements Playable {
    protected String stream_url;
    protected String external_id;
    protected String duration;
    /**
     * An item counts as free unless something sets this to false.
     */
    protected boolean free = true;
    protected String category_id;
    protected String title;
    protected String summary;
    protected String show_category_id;
    protected String order_date;
    protected String promotion_name;
    protected String sub_promotion_name;

    public APVodItem(String id, String name, String streamUrl, String externalId) {
        this.id = id;
        this.name = name;
        this.stream_url = streamUrl;
        this.external_id = externalId;
    }

    /** A prize item as its image holder names it: id, title and show. */
    public APVodItem(String id, String title, String showName) {
        this.id = id;
        this.name = title;
        this.title = title;
        this.show_name = showName;
    }

    public String getStream_url() { return stream_url; }
    public String getExternal_id() { return external_id; }
    public String getCategory_id() { return category_id; }
    /**
     * Falls back to name when title is unset, as it is for items built by the four-argument
     * constructor.
     */
    public String getTitle() { return title != null ? title : name; }
    public String getSummary() { return summary; }
    public String getShow_category_id() { return show_category_id; }
    public String getOrder_date() { return order_date; }
    public String getPromotionName() { return promotion_name; }
    public String getSubPromotionName() { return sub_promotion_name; }
    public String getDuration() { return duration; }
    public boolean isFree() { return free; }

    @Override
    public String getPlayableId() { return id; }

    @Override
    public String getPlayableName() { return name; }

    @Override
    public String getContentVideoURL() { return stream_url; }

    @Override
    public boolean isLive() { return false; }

    @Override
    public Map<String, String> getAnalyticsParams() {
        // A new map is built on each call, so callers may change the result without affecting the
        // item; it holds the current id and name.
        Map<String, String> params = new HashMap<>();
        params.put("VOD Item ID", id);
        params.put("VOD Item Name", name);
        return params;
    }
}
