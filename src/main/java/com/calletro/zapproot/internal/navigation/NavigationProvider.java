/*
 * Contract between a navigation UI and its owner. The UI asks its listener for each item's view
 * holder, asks it to load an item's children and reports selections to it, and the children loader
 * calls onChildrenLoaded when those children arrive.
 */
package com.calletro.zapproot.internal.navigation;

import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;

/** A navigation UI (side menu, browse headers) and who it reports to. */
public interface NavigationProvider {

    interface Listener {
        NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationProvider navigationProvider, NavigationMenuItem item);

        void loadChildNavigationMenuItems(NavigationProvider navigationProvider, NavigationMenuItem item);

        void onNavigationMenuItemSelected(NavigationProvider navigationProvider, NavigationMenuItem item);
    }

    void onChildrenLoaded(NavigationMenuItem parent, java.util.List<NavigationMenuItem> children);
}
