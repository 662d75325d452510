/*
 * Holds one process-wide map of screens keyed by screen id, filled by initScreens and queried by
 * id, by type or by the home flag. Every method is synchronized on the single instance, so a
 * lookup never sees a half-filled map. The LinkedHashMap keeps the list's order, which decides
 * which screen counts as "first" in the type and home lookups.
 */
package com.calletro.genericapp.zapp;

import com.calletro.genericapp.zapp.model.ZappScreen;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The UI builder's screens of this app build, by id. */
public class ScreensManager {
    private static final ScreensManager instance = new ScreensManager();
    private final Map<String, ZappScreen> screens = new LinkedHashMap<>();

    public static ScreensManager getInstance() {
        return instance;
    }

    public synchronized void initScreens(List<ZappScreen> zappScreens) {
        screens.clear();
        if (zappScreens != null) {
            // A later screen with a duplicate id replaces the earlier one but keeps the earlier
            // one's place in iteration order.
            for (ZappScreen screen : zappScreens) screens.put(screen.screenId, screen);
        }
    }

    public synchronized ZappScreen getScreenForID(String screenId) {
        // A null id returns null without a map lookup.
        return screenId == null ? null : screens.get(screenId);
    }

    public synchronized boolean hasScreen(String screenId) {
        return getScreenForID(screenId) != null;
    }

    /** The first screen of that type. */
    public synchronized ZappScreen getScreenByType(String screenType) {
        for (ZappScreen screen : screens.values()) {
            if (screen.screenType != null && screen.screenType.equals(screenType)) return screen;
        }
        return null;
    }

    /** The screen marked home, else the first one. */
    public synchronized ZappScreen getHomeScreen() {
        for (ZappScreen screen : screens.values()) {
            if (screen.isHome) return screen;
        }
        // When no screen is flagged home, the earliest inserted screen is used. The result is null
        // only when no screens are loaded.
        return screens.isEmpty() ? null : screens.values().iterator().next();
    }
}
