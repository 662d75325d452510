package com.calletro.hook_screen;

/** Told when a screen's hooks have all run, or one that blocks the flow failed. */
public interface HookScreenMangerListener {
    void hookManagerCompleted();

    void hookManagerFailed();
}
