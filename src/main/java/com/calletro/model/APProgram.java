package com.calletro.model;

/** One programme of a channel's guide. */
public class APProgram extends APModel {
    protected String starts_at;
    protected String ends_at;

    public String getStarts_at() {
        return starts_at;
    }

    public String getEnds_at() {
        return ends_at;
    }
}
