/*
 * Describes one banner: kind says whether an ad unit or a broadcaster image is shown, and
 * Configuration carries the interval, the per-device ad unit ids or image URLs, and a link.
 * Nothing here sets the private fields after creation, so every value is only read through the
 * getters.
 */
package com.calletro.stars.commons.model;

import com.calletro.model.APLink;

import java.io.Serializable;

/** A banner shown between feed entries: an ad or the broadcaster's image, every interval seconds. */
public class APStarsBanner implements Serializable {
    public enum BannerType { ad, broadcaster }

    private BannerType kind;
    private Configuration configuration;

    public static class Configuration implements Serializable {
        /**
         * Unlike the poll policy's rate getters, this value is returned as stored, with no
         * conversion to milliseconds.
         */
        private long interval;
        private Devices ad_unit_id;
        private Devices image_url;
        private APLink link;

        public long getInterval() {
            return interval;
        }

        public Devices getAd_unit_id() {
            return ad_unit_id;
        }

        public Devices getImage_url() {
            return image_url;
        }

        public APLink getLink() {
            return link;
        }
    }

    /** One value per device kind. */
    public static class Devices implements Serializable {
        private String android_tablet, android_phone, smartphone;

        public String getAndroid_tablet() {
            return android_tablet;
        }

        public String getAndroid_phone() {
            return android_phone;
        }

        public String getSmartphone() {
            return smartphone;
        }
    }

    public BannerType getKind() {
        return kind;
    }

    public Configuration getConfiguration() {
        return configuration;
    }
}
