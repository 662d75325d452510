/*
 * Collects every view in a tree whose tag equals a given string, searching depth first from the
 * root itself. A list of such views can then be painted with one background colour.
 */
package com.calletro.genericapp.utils;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Views marked by a tag (such as "CMS_color_1") and the colour they take. */
public class GenericAppUIUtil {
    public static List<View> getViewsByTag(View root, String tag) {
        List<View> views = new ArrayList<>();
        if (root == null) return views;
        // tag must not be null; a matching root comes before its descendants in the result.
        if (tag.equals(root.getTag())) views.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) views.addAll(getViewsByTag(group.getChildAt(i), tag));
        }
        return views;
    }

    public static void setViewColor(List<View> views, int color) {
        for (View view : views) view.setBackgroundColor(color);
    }
}
