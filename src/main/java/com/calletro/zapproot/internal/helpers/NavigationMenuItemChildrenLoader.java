/*
 * Binds one parent item, a loader and the navigation that wants the parent's children. load asks
 * the loader for the children, stores them on the parent and passes them to the navigation's
 * onChildrenLoaded. A failure is only logged, so the navigation is not told and the parent's
 * children stay as they were.
 */
package com.calletro.zapproot.internal.helpers;

import com.calletro.util.APLogger;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.internal.navigation.NavigationProvider;

import java.util.List;

/** Loads an item's children and hands them to the navigation that asked. */
public class NavigationMenuItemChildrenLoader {
    private final NavigationDataLoader loader;
    private final NavigationMenuItem parent;
    private final NavigationProvider provider;

    public NavigationMenuItemChildrenLoader(NavigationDataLoader loader, NavigationMenuItem parent, NavigationProvider provider) {
        this.loader = loader;
        this.parent = parent;
        this.provider = provider;
    }

    public void load() {
        loader.loadChildren(parent, new NavigationDataLoader.Listener() {
            @Override
            public void onLoaded(List<NavigationMenuItem> items) {
                // Stored on the parent before the navigation is told, so a navigation that checks
                // children for null, as the side menu does, won't ask for them again.
                parent.children = items;
                provider.onChildrenLoaded(parent, items);
            }

            @Override
            public void onError(Exception e) {
                APLogger.error("NavigationMenuItemChildrenLoader", "children of " + parent.id + " failed", e);
            }
        });
    }
}
