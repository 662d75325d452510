package com.calletro.genericapp.configuration.urlscheme;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * An app URL scheme taken apart: its action (the host) and its query parameters.
 */
public class SpecialUrlScheme {
    public enum SpecialAction {
        nativeshare, audioPlaylist, plugin, youtube, present, presentlayout, audioPlayer;

        /** The action named so, or null when there is none. */
        public static SpecialAction fromName(String name) {
            for (SpecialAction action : values()) {
                if (action.name().equalsIgnoreCase(name)) return action;
            }
            return null;
        }
    }

    public SpecialAction action;
    public Map<String, String> data = new HashMap<>();
    public Uri originalUri;

    public static SpecialUrlScheme parseData(Uri uri) {
        SpecialUrlScheme scheme = new SpecialUrlScheme();
        scheme.originalUri = uri;
        if (uri != null) {
            scheme.action = SpecialAction.fromName(uri.getHost());
            if (uri.isHierarchical()) {
                for (String key : uri.getQueryParameterNames()) {
                    scheme.data.put(key, uri.getQueryParameter(key));
                }
            }
        }
        return scheme;
    }
}
