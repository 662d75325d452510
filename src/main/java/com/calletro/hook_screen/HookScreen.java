package com.calletro.hook_screen;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** A screen shown before a screen opens (a "hook"): it runs, then tells its listener how it ended. */
public interface HookScreen {
    void executeHook(Context context, HookScreenListener listener, Map<String, ?> extraParams);

    HookScreenListener getListener();

    boolean shouldPresent();

    void hookDismissed();

    /** A failing blocker stops the screen from opening. */
    boolean isFlowBlocker();

    boolean isRecurringHook();

    HashMap<String, String> getHook();

    void setHook(HashMap<String, String> hook);
}
