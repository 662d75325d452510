package com.calletro.stars.commons.model;

import java.io.Serializable;

/** A feed entry's promotion link: its URL and label. */
public class PromotionLink implements Serializable {
    private String url;
    private String label;

    public PromotionLink(String url, String label) {
        this.url = url;
        this.label = label;
    }
}
