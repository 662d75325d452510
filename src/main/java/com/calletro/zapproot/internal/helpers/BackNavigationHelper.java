package com.calletro.zapproot.internal.helpers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** Back presses go first to the fragment on screen when it has its own back stack. */
public class BackNavigationHelper {
    public static boolean handleBackPressedInFragmentIfNeeded(FragmentManager fragmentManager, int containerId) {
        Fragment fragment = fragmentManager.findFragmentById(containerId);
        if (fragment != null && fragment.isAdded() && fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
            fragment.getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }
}
