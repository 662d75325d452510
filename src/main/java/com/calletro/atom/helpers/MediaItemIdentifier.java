package com.calletro.atom.helpers;

/** Names one media item of an entry: the type of its media group (e.g. "image") and its key (e.g. "image_tv"). */
public class MediaItemIdentifier {
    private final String groupType;
    private final String key;

    private MediaItemIdentifier(String groupType, String key) {
        this.groupType = groupType;
        this.key = key;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getKey() {
        return key;
    }

    public static class Builder {
        private String groupType;
        private String key;

        public Builder setGroupType(String groupType) {
            this.groupType = groupType;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public MediaItemIdentifier build() {
            return new MediaItemIdentifier(groupType, key);
        }
    }
}
