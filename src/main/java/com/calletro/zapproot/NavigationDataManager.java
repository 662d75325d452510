/*
 * Contract for the source of navigation data: toolbar metadata per screen, side menu items and
 * view holders per activity, menu style and assets as JSON, the home screen id and whether the
 * menu nests. preloadLegacyToolBarData fetches through a NavigationDataLoader and reports to a
 * SuccessListener.
 */
package com.calletro.zapproot;

import android.app.Activity;
import android.content.Context;

import com.calletro.listeners.results.SuccessListener;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.model.ToolbarNavigationMetaData;
import com.google.gson.JsonObject;

import java.util.List;

/** The navigation the UI builder defines: toolbar items, side menu items, style, assets and the home screen. */
public interface NavigationDataManager {
    ToolbarNavigationMetaData getToolbarNavigationMetaData(Activity activity, String screenId);

    void preloadLegacyToolBarData(Context context, NavigationDataLoader navigationDataLoader, SuccessListener listener);

    String getMenuNavigationMetaDataJson();

    List<NavigationMenuViewHolder> getNavigationMenuViewHolderList(Activity activity);

    String getHomeScreenId();

    JsonObject getMenuStyle();

    JsonObject getMenuAssets();

    List<NavigationMenuItem> getNavigationMenuItemList(Activity activity);

    boolean isNestedMenu();

    String getMenuPluginId();
}
