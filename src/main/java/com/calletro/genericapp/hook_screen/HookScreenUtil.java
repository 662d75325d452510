/*
 * Reads a UI-builder screen's "hooks" map and takes its "preload_plugins" list. Each map entry in
 * the list becomes a HookScreen, which receives the entry's values as strings. shouldLoadHooks
 * only tests that such a list is non-empty. processActivityResult tells the hook screen currently
 * held by HookScreenManager that it was dismissed when an activity result comes back cancelled.
 */
package com.calletro.genericapp.hook_screen;

import android.app.Activity;
import android.content.Intent;

import com.calletro.genericapp.pluginScreen.PluginScreenUtil;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.hook_screen.HookScreen;
import com.calletro.hook_screen.HookScreenManager;
import com.calletro.plugin_manager.screen.PluginScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The hook screens a UI-builder screen names under "hooks" / "preload_plugins" (each with its "screen_id"). */
public class HookScreenUtil {
    public static final HookScreenUtil INSTANCE = new HookScreenUtil();

    @SuppressWarnings("unchecked")
    public List<HookScreen> generateHookScreenList(String screenId) {
        List<HookScreen> result = new ArrayList<>();
        ZappScreen screen = screenId == null ? null : ScreensManager.getInstance().getScreenForID(screenId);
        // Each of these gives an empty list: a null id, an unknown screen, a missing screen map,
        // or a "hooks" value that is not a map. A "preload_plugins" value that is not a list does
        // too.
        if (screen == null || screen.screenMap == null || !(screen.screenMap.get("hooks") instanceof Map)) return result;
        Object plugins = ((Map<String, Object>) screen.screenMap.get("hooks")).get("preload_plugins");
        if (!(plugins instanceof List)) return result;
        for (Object entry : (List<Object>) plugins) {
            if (!(entry instanceof Map)) continue;
            HashMap<String, String> hook = new HashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) entry).entrySet()) {
                // Values are turned into strings by String.valueOf, so a number 3 becomes "3";
                // null values stay null.
                hook.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
            PluginScreen pluginScreen = PluginScreenUtil.getPluginScreenByScreenId(hook.get("screen_id"));
            // An entry is skipped when its "screen_id" names no plugin screen, or a screen that is
            // not a HookScreen. The remaining entries keep their list order.
            if (pluginScreen instanceof HookScreen) {
                ((HookScreen) pluginScreen).setHook(hook);
                result.add((HookScreen) pluginScreen);
            }
        }
        return result;
    }

    public boolean shouldLoadHooks(List<HookScreen> hooks) {
        return hooks != null && !hooks.isEmpty();
    }

    /** A cancelled result dismisses the hook screen that is running. */
    public void processActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and data are not looked at; any cancelled result counts.
        HookScreen hook = HookScreenManager.INSTANCE.getCurrentHook();
        if (hook != null && resultCode == Activity.RESULT_CANCELED) {
            hook.hookDismissed();
        }
    }
}
