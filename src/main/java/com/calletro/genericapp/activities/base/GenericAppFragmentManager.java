package com.calletro.genericapp.activities.base;

import androidx.fragment.app.Fragment;

import com.calletro.zapproot.datatype.NavigationMenuItem;

/** Presents a screen's fragments in the activity's content. */
public abstract class GenericAppFragmentManager {
    public abstract void presentFragment(Fragment fragment, int containerId, boolean shouldAddToBackStack, NavigationMenuItem.Type screenTypeId);
}
