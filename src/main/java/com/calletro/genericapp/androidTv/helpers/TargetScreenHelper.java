package com.calletro.genericapp.androidTv.helpers;

import com.calletro.genericapp.androidTv.TvScreensManager;

/** The screen a menu model opens when it names none: the screen registered under its id, else home. */
public class TargetScreenHelper {
    public String extractScreenId(String modelId) {
        TvScreensManager manager = TvScreensManager.getInstance();
        return manager.getScreenForID(modelId) != null ? modelId : manager.findHomeScreenKey();
    }
}
