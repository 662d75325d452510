package com.calletro.loader.image;

import android.graphics.drawable.Drawable;

import com.calletro.util.serialization.SerializationUtils;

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
        private static final String CLASS_SUFFIX = "_class";
        private String title;
        private String imageId;
        private String url;
        private Map<String, String> extensions = new HashMap<>();

        public ImageHolder(String url) {
            this(null, null, url);
        }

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
        /** Keeps a model as JSON with its class name, so it survives the holder's own serialization. */
        public void setSerializable(String key, Serializable model, String className) {
            extensions.put(key, SerializationUtils.toJson(model));
            extensions.put(key + CLASS_SUFFIX, className);
        }

        /** The model kept under the key, or null. */
        public Serializable getSerializable(String key) {
            String json = extensions.get(key);
            String className = extensions.get(key + CLASS_SUFFIX);
            if (json == null || className == null) return null;
            try {
                return (Serializable) SerializationUtils.fromJson(json, Class.forName(className));
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        public Drawable getDrawable() { return url == null ? null : cache.get(url); }
    }
}
