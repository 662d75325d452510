/*
 * Loads side-menu items from the platform in two steps: load reads the top level from a
 * collection, and loadChildren reads one item's children from its category. Both steps run the
 * library loaders with the account and broadcaster ids from AppData. Both convert the returned
 * categories with toMenuItems and report either the item list or the error to the caller's
 * listener. Menu items keep their category, so loadChildren can request the category behind the
 * parent item.
 */
package com.calletro.genericapp.zapp_root;

import com.calletro.loader.json.APCategoryLoader;
import com.calletro.loader.json.APCollectionLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APCollection;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.datatype.NavigationMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu items from the platform: a request's ui tag names a collection (its id stored under that tag by the intro's
 * collection load), whose categories become the items; an item's children are its category's children.
 */
public class CalletroNavigationDataLoader extends NavigationDataLoader {

    @Override
    public void load(final ParentRequest request, final Listener listener) {
        String collectionId = AppData.getProperty(request.uiTag);
        // Without a stored id there is nothing to request, so the listener gets an error at once
        // and no load starts.
        if (collectionId == null) {
            listener.onError(new IllegalStateException("no collection for ui tag " + request.uiTag));
            return;
        }
        new APCollectionLoader(AppData.getProperty("accountId"), AppData.getProperty("broadcasterId"), collectionId,
                new AsyncTaskListener<APCollection>() {
                    @Override
                    public void onTaskStart() {
                    }

                    @Override
                    public void onTaskComplete(APCollection collection) {
                        // The collection's items are categories, kept in the collection's order.
                        listener.onLoaded(toMenuItems(collection.getItems()));
                    }

                    @Override
                    public void handleException(Exception e) {
                        listener.onError(e);
                    }
                }).loadBean();
    }

    @Override
    public void loadChildren(NavigationMenuItem parent, final Listener listener) {
        new APCategoryLoader(new AsyncTaskListener<APCategory>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(APCategory category) {
                // Only the direct children of the parent's category are loaded; a deeper level
                // needs another loadChildren call on one of these items.
                listener.onLoaded(toMenuItems(category.getChildren()));
            }

            @Override
            public void handleException(Exception e) {
                listener.onError(e);
            }
        }, parent.getCategory().getId(), AppData.getProperty("accountId"), AppData.getProperty("broadcasterId")).loadBean();
    }

    private static List<NavigationMenuItem> toMenuItems(List<APCategory> categories) {
        List<NavigationMenuItem> items = new ArrayList<>();
        // A null list yields an empty list, so the listener never receives null.
        if (categories != null) {
            // The index becomes the item's position, so the third category gets position 2.
            for (int i = 0; i < categories.size(); i++) {
                APCategory category = categories.get(i);
                NavigationMenuItem item = new NavigationMenuItem(category, i, category.getUi_tag());
                // The id is assigned after construction, copying the category's id onto the menu
                // item.
                item.id = category.getId();
                items.add(item);
            }
        }
        return items;
    }
}
