/*
 * Builds the side menu list from a view stub and keeps the selected item. configureContent
 * inflates the stub, applies the background colour, layout direction and optional search field,
 * and binds an adapter over the same list object held in navigationMenuItems. Row clicks go
 * through selectItemAt, which in the two-level flavour may first ask the listener to load
 * children, then checks the row and reports the selection. When children arrive, onChildrenLoaded
 * inserts them into that shared list and refreshes the adapter.
 */
package com.calletro.zapproot.internal.navigation.sidemenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calletro.util.OSUtil;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.internal.navigation.NavigationProvider;
import com.calletro.zapproot.internal.navigation.sidemenu.list.SideMenuAssets;

import java.util.ArrayList;
import java.util.List;

/**
 * The side menu: a list of the menu items (with a search field when configured). Selecting an item tells the
 * listener; in the two-level flavour an item with children not loaded yet asks for them first.
 */
public class SideMenu implements NavigationProvider {

    public enum Flavor {
        SIMPLE, TWO_LEVEL;

        /** "two_level"/"TWO_LEVEL" (any case) or SIMPLE. */
        public static Flavor tryParse(String value) {
            // Hyphens become underscores first, so "two-level" also parses as TWO_LEVEL; null or
            // any other text gives SIMPLE.
            return value != null && value.replace('-', '_').equalsIgnoreCase(TWO_LEVEL.name()) ? TWO_LEVEL : SIMPLE;
        }
    }

    public static class Config {
        public String uiTag;
        public boolean displaySearch;
        public boolean showIcons;
        public boolean rtl;
        public Flavor flavor = Flavor.SIMPLE;
    }

    public interface Listener extends NavigationProvider.Listener {
        void onSearchFocus(SideMenu sideMenu);
    }

    public List<NavigationMenuItem> navigationMenuItems;
    public NavigationMenuItem selectedNavigationMenuItem;
    private final Config config;
    private final Listener listener;
    private ListView listView;

    public SideMenu(Config config, List<NavigationMenuItem> navigationMenuItems, Listener listener) {
        this.config = config;
        // A null list becomes an empty one so the adapter and selectItemAt get a list to work on;
        // a given list is kept as the same object, so later insertions change the caller's list
        // too.
        this.navigationMenuItems = navigationMenuItems != null ? navigationMenuItems : new ArrayList<NavigationMenuItem>();
        this.listener = listener;
    }

    public void configureContent(ViewStub stub, boolean shouldDelayInitialization) {
        if (stub == null) return;
        View menu = stub.inflate();
        menu.setBackgroundColor(SideMenuAssets.INSTANCE.backgroundColor());
        menu.setLayoutDirection(config.rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        EditText search = menu.findViewById(OSUtil.getResourceId("side_menu_search"));
        // The search field keeps the layout's own visibility unless displaySearch is on; gaining
        // focus reports to the listener, losing it does nothing.
        if (search != null && config.displaySearch) {
            search.setVisibility(View.VISIBLE);
            search.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) listener.onSearchFocus(this);
            });
        }
        listView = menu.findViewById(OSUtil.getResourceId("side_menu_list"));
        // Resource id 0 is passed because getView inflates each row itself; the row layout's root
        // must be a TextView for the cast below.
        listView.setAdapter(new ArrayAdapter<NavigationMenuItem>(stub.getContext(), 0, navigationMenuItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) (convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(OSUtil.getLayoutResourceIdentifier("side_menu_row"), parent, false));
                NavigationMenuItem item = getItem(position);
                row.setText(item.getName());
                return row;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> selectItemAt(position));
    }

    public void selectItemAt(int position) {
        // Out-of-range positions are ignored, so selectDefaultItem on an empty menu does nothing.
        if (position < 0 || position >= navigationMenuItems.size()) return;
        NavigationMenuItem item = navigationMenuItems.get(position);
        // Children are requested only for a category with neither children nor a collection; the
        // selection below goes ahead at once without waiting for them.
        if (config.flavor == Flavor.TWO_LEVEL && item.children == null && item.getCollection() == null && item.isAPCategory()) {
            listener.loadChildNavigationMenuItems(this, item);
        }
        if (listView != null) listView.setItemChecked(position, true);
        selectNavigationMenuItem(item);
    }

    public void selectNavigationMenuItem(NavigationMenuItem item) {
        selectedNavigationMenuItem = item;
        listener.onNavigationMenuItemSelected(this, item);
    }

    public void selectDefaultItem() {
        selectItemAt(0);
    }

    /** Loaded children are shown after their parent. */
    @Override
    public void onChildrenLoaded(NavigationMenuItem parent, List<NavigationMenuItem> children) {
        int index = navigationMenuItems.indexOf(parent);
        if (index >= 0 && children != null) {
            // Children go right after their parent: with items [A, B] and children [c1, c2] of A,
            // the list becomes [A, c1, c2, B]. A parent not in the list, or null children, leaves
            // it unchanged.
            navigationMenuItems.addAll(index + 1, children);
            if (listView != null) ((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
        }
    }
}
