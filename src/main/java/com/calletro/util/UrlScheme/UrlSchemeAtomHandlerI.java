package com.calletro.util.UrlScheme;

import android.content.Context;

import java.util.Map;

/** Opens the atom content a URL scheme names, by category id or by feed URL. */
public interface UrlSchemeAtomHandlerI {
    void loadAtomCategory(Context context, Map<String, String> params, String categoryId);

    void loadAtomFeed(Context context, Map<String, String> params, String feedUrl);
}
