/*
 * Describes one UI-builder screen as Gson reads it from the screens JSON. Nested types cover data
 * sources, navigations with their items, and UI components. Components and nav items nest in
 * themselves, so both can form trees. JSON keys map to fields through SerializedName. List and
 * style fields are initialized, so a key the JSON omits leaves an empty list or default object
 * rather than null. Every type is Serializable, so a whole screen can be serialized.
 */
package com.calletro.genericapp.zapp.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** A screen the UI builder defines: its type, data source, components, style and navigations (menu, nav bar). */
public class ZappScreen implements Serializable {

    public enum NavigationCategory {
        /**
         * Maps the JSON values "menu" and "nav_bar"; Gson reads any other value as null.
         */
        @SerializedName("menu") MENU,
        @SerializedName("nav_bar") NAVBAR
    }

    public enum NavItemType {
        /**
         * Without SerializedName, the JSON must carry these exact upper-case names.
         */
        BUTTON, CALLETRO_FEED, CHROMECAST, LIVE_DRAWER, LABEL, CALLETRO_EPG, CALLETRO_SETTINGS, NESTED_MENU, HEADER
    }

    public enum ZappDataSourceType {
        WEB_URL, ATOM_FEED, CATEGORY, COLLECTION
    }

    /** Where a screen or item takes its data from, and which screen an item opens. */
    public static class DataSource implements Serializable {
        public String source;
        public String type;
        /**
         * Read from the JSON key "target".
         */
        @SerializedName("target")
        public String targetScreen;

        /** The type (any case), or null when unknown. */
        public ZappDataSourceType getDataSourceType() {
            try {
                // Upper-casing lets "atom_feed" or "Atom_Feed" map to ATOM_FEED.
                return type == null ? null : ZappDataSourceType.valueOf(type.toUpperCase());
            } catch (IllegalArgumentException e) {
                // valueOf throws on an unknown name; returning null means callers check only one
                // failure case.
                return null;
            }
        }
    }

    public static class NavItemAssets implements Serializable {
        @SerializedName("icon_url")
        public String iconUrl;
        @SerializedName("selected_icon_url")
        public String iconSelected;
    }

    public static class NavItem implements Serializable {
        public String id;
        public String title;
        public NavItemType type;
        public int position;
        public DataSource data;
        public NavItemAssets assets;
        @SerializedName("nav_items")
        public List<NavItem> navItems = new ArrayList<>();
        @SerializedName("styles")
        public JsonObject styleJson;
    }

    public static class Navigation implements Serializable {
        public NavigationCategory category;
        /** The id of the plugin that draws this navigation. */
        @SerializedName("navigation_type")
        public String navigationType;
        @SerializedName("nav_items")
        public List<NavItem> navItems = new ArrayList<>();
        @SerializedName("styles")
        public JsonObject styleJson;
        @SerializedName("assets")
        public JsonObject assetsJson;
    }

    public static class ZappUiComponent implements Serializable {
        public String id;
        @SerializedName("component_type")
        public String componentType;
        @SerializedName("data")
        public DataSource dataSource;
        @SerializedName("ui_components")
        public List<ZappUiComponent> uiComponents = new ArrayList<>();
        /**
         * Defaults to an empty ComponentStyles when the JSON has no "styles" key, so callers need
         * not null-check it.
         */
        public ComponentStyles styles = new ComponentStyles();
    }

    /** How a TV component draws: its cell and header styles, grid size and header visibility. */
    public static class ComponentStyles implements Serializable {
        @SerializedName("cell_style")
        public String cellStyle;
        @SerializedName("header_style")
        public String headerStyle;
        @SerializedName("header_visible")
        public boolean headerVisible;
        @SerializedName("num_of_columns")
        public int columns;
        @SerializedName("num_of_rows")
        public int rows;
    }

    public static class Styles implements Serializable {
        public String family;
    }

    @SerializedName("id")
    public String screenId;
    @SerializedName("type")
    public String screenType;
    @SerializedName("name")
    public String screenName;
    @SerializedName("home")
    public boolean isHome;
    @SerializedName("general")
    public HashMap<String, Object> screenMap;
    @SerializedName("data")
    public DataSource dataSource;
    @SerializedName("ui_components")
    public List<ZappUiComponent> uiComponents = new ArrayList<>();
    public Styles styles = new Styles();
    public List<Navigation> navigations = new ArrayList<>();
}
