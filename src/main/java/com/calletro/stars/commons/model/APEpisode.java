package com.calletro.stars.commons.model;

import java.io.Serializable;

/** An episode of a feed timeline. */
public class APEpisode implements Serializable {
    protected String id;
    protected long starts_at;

    public String getId() {
        return id;
    }

    /** The start as epoch milliseconds (the API gives seconds). */
    public long getStartsInMilli() {
        return starts_at * 1000;
    }
}
