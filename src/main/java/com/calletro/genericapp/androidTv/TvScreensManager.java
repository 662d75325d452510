package com.calletro.genericapp.androidTv;

import com.calletro.genericapp.androidTv.interfaces.Screen;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The TV app's UI-builder screens by id. */
public class TvScreensManager {
    private static final TvScreensManager instance = new TvScreensManager();
    private final Map<String, Screen> screens = new HashMap<>();

    public static TvScreensManager getInstance() {
        return instance;
    }

    public synchronized void initScreens(List<? extends Screen> tvScreens) {
        screens.clear();
        for (Screen screen : tvScreens) screens.put(screen.getId(), screen);
    }

    public synchronized Screen getScreenForID(String screenId) {
        return screens.get(screenId);
    }
}
