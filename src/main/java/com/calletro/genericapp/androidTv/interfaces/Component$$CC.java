package com.calletro.genericapp.androidTv.interfaces;

import com.calletro.util.StringUtil;

/**
 * Holds the default bodies of the Component methods as static helpers.
 */
public abstract class Component$$CC {
    public static boolean isChildWithTaglessParent(Component component, String parentTag) {
        // All three conditions must hold: empty parent tag, data source id set, and child loading
        // on.
        return StringUtil.isEmpty(parentTag) && StringUtil.isNotEmpty(component.getDataSourceId()) && component.willLoadChildren();
    }

    public static boolean isPreview(Component component) {
        return false;
    }

    public static String getFamilyName(Component component) {
        return null;
    }
}
