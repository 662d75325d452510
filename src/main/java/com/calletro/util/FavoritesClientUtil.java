package com.calletro.util;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.serialization.SerializationUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** The user's favourites, kept in the app's preferences as the holders of the favourite models. */
public class FavoritesClientUtil {
    public static final String FAVORITES_KEY = "favorites";

    public static ArrayList<ImageLoader.ImageHolder> getFavorites() {
        String json = PreferenceUtil.getInstance().getStringPref(FAVORITES_KEY, null);
        if (json == null) return new ArrayList<>();
        return SerializationUtils.fromJson(json, new TypeToken<ArrayList<ImageLoader.ImageHolder>>() { }.getType());
    }
}
