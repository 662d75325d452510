package com.calletro.parentlock;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/** Asks for the parent-lock PIN and takes its answer. */
public interface APParentLockControllerI {
    void openParentLockIfNeeded(Activity activity, Fragment fragment, String trigger);

    boolean handleActivityResult(Activity activity, int resultCode, Intent data, int requestCode);
}
