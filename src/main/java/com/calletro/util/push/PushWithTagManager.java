/*
 * Registers or unregisters this device's push tags, one task per tag, and keeps the tags held for
 * each push plugin type in a comma-joined preference. getDeviceTagList therefore answers from
 * storage without a request. change starts every task at once and counts the answers; each success
 * updates the stored set right away, and the caller is told once, when the last answer arrives.
 */
package com.calletro.util.push;

import com.calletro.identityservice.tasks.PushTagRegistrationTask;
import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** This device's push tags at the identity service's tag registry; the tags it holds are kept on the device. */
public class PushWithTagManager {
    /**
     * The plugin type is appended to this prefix, so each type keeps its own list.
     */
    private static final String TAGS_KEY = "push_device_tags_";

    public static void register(List<String> tags, AsyncTaskListener listener, PushPluginsType type) {
        change(tags, true, listener, type);
    }

    public static void unRegister(List<String> tags, AsyncTaskListener listener, PushPluginsType type) {
        change(tags, false, listener, type);
    }

    public static void getDeviceTagList(PushPluginsType type, AsyncTaskListener listener) {
        // Answers synchronously with a copy of the stored tags, in stored order.
        listener.onTaskComplete(new ArrayList<>(stored(type)));
    }

    private static void change(List<String> tags, boolean register, AsyncTaskListener listener, PushPluginsType type) {
        listener.onTaskStart();
        // An empty tag list completes at once with FALSE and sends no request.
        if (tags.isEmpty()) {
            listener.onTaskComplete(Boolean.FALSE);
            return;
        }
        // Single-element arrays let the anonymous listeners change the shared count and flag; with
        // 3 tags, left goes 3, 2, 1, 0, and only the answer that reaches 0 reports.
        final int[] left = {tags.size()};
        final boolean[] ok = {true};
        for (String tag : tags) {
            new PushTagRegistrationTask(tag, register, new AsyncTaskListener() {
                @Override
                public void onTaskStart() {
                }

                @Override
                public void onTaskComplete(Object result) {
                    // Rereads and rewrites the stored set on each success, so that tag's change is
                    // saved even if others fail; adding a tag already held or removing an absent
                    // one leaves the set as it was.
                    Set<String> held = stored(type);
                    if (register) held.add(tag); else held.remove(tag);
                    PreferenceUtil.getInstance().setStringPref(TAGS_KEY + type, StringUtil.fromList(new ArrayList<>(held), ","));
                    // If an earlier tag failed but this last answer succeeds, the caller receives
                    // onTaskComplete(false).
                    if (--left[0] == 0) listener.onTaskComplete(ok[0]);
                }

                @Override
                public void handleException(Exception e) {
                    ok[0] = false;
                    // Only a failure that is the last answer reaches handleException, with its own
                    // exception; earlier failures only clear ok.
                    if (--left[0] == 0) listener.handleException(e);
                }
            }).start();
        }
    }

    private static Set<String> stored(PushPluginsType type) {
        String held = PreferenceUtil.getInstance().getStringPref(TAGS_KEY + type, "");
        // Stored tags are comma-separated: blanks are dropped, whitespace is trimmed, and
        // duplicates collapse, keeping first-seen order.
        return new LinkedHashSet<>(StringUtil.parseToArrayList(held, ","));
    }
}
