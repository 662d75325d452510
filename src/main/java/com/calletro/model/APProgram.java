/*
 * Programme model from a channel's guide JSON; the times and the live flag stay the API's strings
 * and are not parsed here.
 */
package com.calletro.model;

/** One programme of a channel's guide. */
public class APProgram extends APModel {
    protected String starts_at;
    protected String ends_at;
    protected String original_url;
    protected String is_live;
    protected String channel_id;
    protected String show_category_id;

    public String getStarts_at() {
        return starts_at;
    }

    public String getEnds_at() {
        return ends_at;
    }

    public String getOriginal_url() {
        return original_url;
    }

    /** "true"/"false" as the API gives it. */
    public String getIs_live() {
        return is_live;
    }

    public String getChannel_id() {
        return channel_id;
    }

    /**
     * Id of the show category the programme belongs to, as a string.
     */
    public String getShow_Category_Id() {
        return show_category_id;
    }
}
