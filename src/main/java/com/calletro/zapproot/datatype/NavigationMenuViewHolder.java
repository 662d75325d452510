package com.calletro.zapproot.datatype;

import android.content.Context;
import android.view.View;

import com.calletro.loader.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** How a menu item is shown: its images per state, an optional custom view and its nested items. */
public class NavigationMenuViewHolder {

    /** Makes an item's own view for a context (null: the default row). */
    public interface CustomViewFactory {
        View createView(Context context);
    }

    public NavigationMenuItem navigationMenuItem;
    public ImageLoader.ImageHolder defaultImageHolder;
    public ImageLoader.ImageHolder pressedImageHolder;
    public ImageLoader.ImageHolder disabledImageHolder;
    public CustomViewFactory customViewFactory;
    public boolean shouldHighlightOnSelection = true;
    public List<NavigationMenuViewHolder> nestedNavigationMenuViewHolder = new ArrayList<>();
}
