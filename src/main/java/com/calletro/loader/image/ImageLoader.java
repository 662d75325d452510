package com.calletro.loader.image;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Images of list items: the item holders (title, id, image URL, extensions) and the loaded drawables' cache. */
public class ImageLoader {
    private static final Map<String, Drawable> cache = new ConcurrentHashMap<>();

    public static void clearCache() {
        cache.clear();
    }

    /** One item with its image URL and string extensions; kept as JSON in reminders. */
    public static class ImageHolder implements Serializable {
        private String title;
        private String imageId;
        private String url;
        private Map<String, String> extensions = new HashMap<>();
        private transient Serializable serializable;

        public ImageHolder(String title, String imageId, String url) {
            this.title = title;
            this.imageId = imageId;
            this.url = url;
        }

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getImageId() { return imageId; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getExtension(String key) { return extensions.get(key); }
        public void setExtension(String key, String value) { extensions.put(key, value); }
        public Serializable getSerializable() { return serializable; }
        public void setSerializable(Serializable serializable) { this.serializable = serializable; }
        public Drawable getDrawable() { return url == null ? null : cache.get(url); }
    }
}
