/*
 * Runs a list of hook screens in sequence, starting each one only after the previous one reports
 * back through its listener. Hooks that are null or whose shouldPresent is false are skipped. The
 * manager reports completion once the list is used up. It reports failure as soon as a
 * flow-blocking hook fails, while a non-blocking failure just moves on to the next hook.
 * currentHook tracks the hook whose answer is awaited.
 */
package com.calletro.hook_screen;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Runs a screen's hook screens one after the other. */
public class HookScreenManager {
    public static final HookScreenManager INSTANCE = new HookScreenManager();

    private HookScreen currentHook;

    public void init(Context context, String screenId, HookScreenMangerListener listener, List<HookScreen> hooks) {
        // The list is copied because runNext removes entries from it, leaving the caller's list
        // untouched.
        runNext(context, new ArrayList<>(hooks), listener);
    }

    /** The hook running now, or null. */
    public HookScreen getCurrentHook() {
        return currentHook;
    }

    private void runNext(final Context context, final List<HookScreen> hooks, final HookScreenMangerListener listener) {
        while (!hooks.isEmpty() && (hooks.get(0) == null || !hooks.get(0).shouldPresent())) hooks.remove(0);
        if (hooks.isEmpty()) {
            currentHook = null;
            listener.hookManagerCompleted();
            return;
        }
        // The hook is removed before it runs, so its callback's runNext starts at the next hook.
        // For example, with A and B where B does not present, A runs; on A's completion B is
        // skipped and the manager completes.
        final HookScreen hook = hooks.remove(0);
        currentHook = hook;
        hook.executeHook(context, new HookScreenListener() {
            @Override
            public void hookCompleted(Map<String, Object> result) {
                runNext(context, hooks, listener);
            }

            @Override
            public void hookFailed(Map<String, Object> result) {
                // A failing blocker stops the sequence, and any remaining hooks never run.
                if (hook.isFlowBlocker()) {
                    currentHook = null;
                    listener.hookManagerFailed();
                } else {
                    runNext(context, hooks, listener);
                }
            }
        }, null);
    }
}
