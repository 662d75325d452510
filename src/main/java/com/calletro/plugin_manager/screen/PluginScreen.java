package com.calletro.plugin_manager.screen;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.HashMap;

/** A screen a plugin brings: as a fragment of a host screen, or presented by itself. */
public interface PluginScreen {
    void present(Context context, HashMap<String, Object> screenMap, Serializable dataSourceModel, boolean presentAsActivity);

    Fragment generateFragment(HashMap<String, Object> screenMap, Serializable dataSourceModel);

    /** Plugin screens have no TV fragment unless they make one. */
    default android.app.Fragment generateTVFragment(HashMap screenMap, Serializable dataSourceModel) {
        return null;
    }

    /** 0: pushed over the current screen; the screen map's "presentation_style" when it gives one. */
    default int getPresentationStyle(HashMap screenMap) {
        Object style = screenMap == null ? null : screenMap.get("presentation_style");
        return style instanceof Number ? ((Number) style).intValue() : 0;
    }
}
