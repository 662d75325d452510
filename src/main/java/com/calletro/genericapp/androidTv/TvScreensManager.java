package com.calletro.genericapp.androidTv;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.genericapp.androidTv.interfaces.Component;
import com.calletro.genericapp.androidTv.interfaces.Screen;
import com.calletro.genericapp.androidTv.interfaces.ZappScreenTvManagerListener;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The TV app's screens by id, as the intro registers them (UI-builder or local screens). A screen is prepared
 * for the entry it shows: a copy of it whose components without a data source of their own take the entry's.
 */
public class TvScreensManager {
    private static final TvScreensManager instance = new TvScreensManager();
    private final Map<String, Screen> screens = new LinkedHashMap<>();

    public static TvScreensManager getInstance() {
        return instance;
    }

    public synchronized void initScreens(List<? extends Screen> screenList) {
        screens.clear();
        if (screenList != null) {
            for (Screen screen : screenList) {
                screens.put(screen.getId(), screen);
            }
        }
    }

    public synchronized Screen getScreenForID(String screenId) {
        return screenId == null ? null : screens.get(screenId);
    }

    /** A copy of the screen, which its user may change; null for an unknown id. */
    public Screen getScreenInstanceFromID(String screenId) {
        Screen screen = getScreenForID(screenId);
        return screen != null ? screen.clone() : null;
    }

    public synchronized String findHomeScreenKey() {
        for (Screen screen : screens.values()) {
            if (screen.isHomeScreen()) {
                return screen.getId();
            }
        }
        return null;
    }

    /** The screen that shows a feed of this kind: the first whose data source type is the feed's, else home. */
    public synchronized String findScreenKey(APAtomFeed feed) {
        ZappScreen.ZappDataSourceType type = dataSourceType(feed);
        for (Screen screen : screens.values()) {
            Object dataSource = screen.getDatasource();
            if (type != null && dataSource instanceof ZappScreen.DataSource
                    && type == ((ZappScreen.DataSource) dataSource).getDataSourceType()) {
                return screen.getId();
            }
        }
        return findHomeScreenKey();
    }

    public void prepareScreenData(APAtomFeed feed, ZappScreenTvManagerListener listener, String screenId) {
        prepareScreenData((APAtomEntry) feed, listener, screenId);
    }

    /** Without a screen id, a feed goes to the screen for its kind (findScreenKey), any other entry home. */
    public void prepareScreenData(APAtomEntry entry, ZappScreenTvManagerListener listener, String screenId) {
        if (StringUtil.isEmpty(screenId)) {
            screenId = entry instanceof APAtomFeed ? findScreenKey((APAtomFeed) entry) : findHomeScreenKey();
        }
        Screen screen = getScreenInstanceFromID(screenId);
        if (screen == null) {
            return;
        }
        if (entry != null && StringUtil.isNotEmpty(entry.getId())) {
            for (Component component : screen.getComponents()) {
                if (StringUtil.isEmpty(component.getDataSourceId())) {
                    component.setDataSourceId(entry.getId());
                    component.setDataSourceType(dataSourceType(entry));
                }
            }
        }
        listener.onScreenPrepared(screen);
    }

    /** A category's id is its data source; any other entry is an atom feed. */
    private static ZappScreen.ZappDataSourceType dataSourceType(APAtomEntry entry) {
        if (entry == null) {
            return null;
        }
        return entry.getType() == APAtomEntry.Type.category ? ZappScreen.ZappDataSourceType.CATEGORY
                : ZappScreen.ZappDataSourceType.ATOM_FEED;
    }
}
