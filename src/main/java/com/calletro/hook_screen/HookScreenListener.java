package com.calletro.hook_screen;

import java.util.Map;

/** Told by a hook screen how it ended. */
public interface HookScreenListener {
    void hookCompleted(Map<String, Object> result);

    void hookFailed(Map<String, Object> result);
}
