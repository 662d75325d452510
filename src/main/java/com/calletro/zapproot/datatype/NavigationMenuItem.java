/*
 * Describes one navigation menu entry and carries it between Android components as a Parcelable.
 * An entry comes from a category, a collection or explicit fields supplied through the Builder. A
 * category's Type comes from its nature, then its link, then the menu tag, and a collection's Type
 * is always COLLECTION. The Parcel constructor and writeToParcel walk the fields in one shared
 * order, nested children included, so a change to either must be copied to the other. getAPModel
 * and getName prefer the category, then the collection, and fall back to the plain title.
 */
package com.calletro.zapproot.datatype;

import android.os.Parcel;
import android.os.Parcelable;

import com.calletro.model.APCategory;
import com.calletro.model.APCollection;
import com.calletro.model.APLink;
import com.calletro.model.APModel;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class NavigationMenuItem implements Parcelable {
    /**
     * The framework uses this to rebuild single items and arrays of items from a Parcel;
     * createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<NavigationMenuItem> CREATOR = new Creator<NavigationMenuItem>() {
        @Override
        public NavigationMenuItem createFromParcel(Parcel in) {
            return new NavigationMenuItem(in);
        }

        @Override
        public NavigationMenuItem[] newArray(int size) {
            return new NavigationMenuItem[size];
        }
    };
    /**
     * The category and collection constructors each set only one of these two fields, and
     * isAPCategory and getAPModel choose between them by whether category is null.
     */
    private APCategory category;
    private APCollection collection;
    public String id;
    public String sourceUrl;
    public SourceType sourceType;
    public JsonObject styleJson;
    public String screenId;
    public String title;
    public MenuOrigin menuOrigin = null;
    public int position;
    public Type type;
    /**
     * Only the Parcel constructor fills this list; the other constructors leave it null.
     */
    public List<NavigationMenuItem> children;
    public String iconUrl;

    public NavigationMenuItem() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them.
     */
    protected NavigationMenuItem(Parcel in) {
        category = (APCategory) in.readSerializable();
        collection = (APCollection) in.readSerializable();
        position = in.readInt();
        int tmpMenuItemType = in.readInt();
        // A value of -1 restores a null type; any other value is an index into Type.values(). With
        // the current order, 9 decodes to SHOW, so reordering the constants changes what stored
        // values decode to.
        type = tmpMenuItemType == -1 ? null : Type.values()[tmpMenuItemType];
        // Starts from an empty list so that readList has a target to append the nested items to.
        children = new ArrayList<NavigationMenuItem>();
        in.readList(children, NavigationMenuItem.class.getClassLoader());
        title = in.readString();
        screenId = in.readString();
        id = in.readString();
        sourceUrl = in.readString();
        sourceType = (SourceType) in.readSerializable();
        String style = in.readString();
        // The style object is sent as its JSON text. A null string gives back a null object, and
        // any other text is parsed and must be a JSON object.
        styleJson = style == null ? null : com.google.gson.JsonParser.parseString(style).getAsJsonObject();
        menuOrigin = (MenuOrigin) in.readSerializable();
        iconUrl = in.readString();
    }

    public NavigationMenuItem(APCategory category, int position, String menuItemTag) {
        this.category = category;
        this.position = position;
        this.type = getType(category, menuItemTag);

        // No rule in getType matched, so a category item falls back to SUB_CATEGORY and never ends
        // up without a type.
        if (this.type == null) {
            this.type = Type.SUB_CATEGORY;
        }

        this.screenId = category.getScreenId();
        // A non-empty promotion name takes the place of the plain name in the title.
        title = (!StringUtil.isEmpty(category.getPromotionName())) ? category.getPromotionName() : category.getName();
    }

    public NavigationMenuItem(APCollection collection, int position) {
        this.collection = collection;
        this.position = position;
        // Collections skip type resolution entirely: the nature, link and tag rules apply only to
        // categories.
        this.type = Type.COLLECTION;
        screenId = collection.getScreenId();
        title = (!StringUtil.isEmpty(collection.getPromotionName())) ? collection.getPromotionName() : collection.getName();
    }

    /**
     * Sets only the type; every other field keeps its default, with null references and position
     * 0.
     */
    public NavigationMenuItem(Type type) {
        this.type = type;
    }

    /**
     * Used by the Builder. Category and collection stay null here, so getAPModel returns null and
     * getName returns the title.
     */
    public NavigationMenuItem(String id, String sourceUrl, SourceType sourceType, String screenId, int position, Type type, String title, MenuOrigin menuOrigin, JsonObject styleJson) {
        this.id = id;
        this.sourceUrl = sourceUrl;
        this.sourceType = sourceType;
        this.position = position;
        this.type = type;
        this.screenId = screenId;
        this.title = title;
        this.menuOrigin = menuOrigin;
        this.styleJson = styleJson;
    }

    /**
     * Returns the category when one is set and otherwise the collection, which is null for items
     * made by the Builder or the type-only constructor.
     */
    public APModel getAPModel() {
        if (isAPCategory()) {
            return getCategory();
        } else {
            return getCollection();
        }
    }

    /**
     * When a model exists, its plain name wins over the title. A category with promotion name
     * Deals and name Sports gets the title Deals, but getName returns Sports.
     */
    public String getName() {
        if (getAPModel() != null) {
            return getAPModel().getName();
        } else {
            return this.title;
        }
    }

    public boolean isAPCategory() {
        return category != null;
    }

    public APCategory getCategory() {
        return category;
    }

    public APCollection getCollection() {
        return collection;
    }

    /**
     * Scans the list in order and returns the first item whose type is identical. It returns null
     * for an empty list or when nothing matches, and a null list throws NullPointerException.
     */
    public static NavigationMenuItem getNavigationMenuItemByType(List<NavigationMenuItem> menuItems, Type menuItemType) {
        NavigationMenuItem navigationMenuItem = null;
        for (NavigationMenuItem menuItem : menuItems) {
            if (menuItem.type == menuItemType) {
                navigationMenuItem = menuItem;
                break;
            }
        }
        return navigationMenuItem;
    }

    /**
     * Holds the arguments of the explicit constructor. Setters not called leave their fields null,
     * and position is left at 0.
     */
    public static class Builder {
        private String id;
        private String sourceUrl;
        private SourceType sourceType;
        private String screenId;
        private int position;
        private Type type;
        private String title;
        private MenuOrigin menuOrigin;
        private JsonObject styleJson;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setType(Type menuItemType) {
            this.type = menuItemType;
            return this;
        }

        public Builder setScreenId(String screenId) {
            this.screenId = screenId;
            return this;
        }

        public Builder setSourceType(SourceType sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMenuOrigin(MenuOrigin menuOrigin) {
            this.menuOrigin = menuOrigin;
            return this;
        }

        public Builder setStyleJson(JsonObject styleJson) {
            this.styleJson = styleJson;
            return this;
        }

        public NavigationMenuItem build() {
            return new NavigationMenuItem(id, sourceUrl, sourceType, screenId, position, type, title, menuOrigin, styleJson);
        }
    }

    /**
     * Nature TopLevel or Show settles the type first. Otherwise a link with a non-empty URL gives
     * URL_SCHEME or EXTERNAL_LINK, and a recognised menu tag then overrides even that. Returns
     * null when nothing matches.
     */
    private static Type getType(APCategory category, String tag) {
        Type type = null;

        if (category.getNature() != null) {
            // Compares the nature constant's name, so only constants named exactly TopLevel or
            // Show are recognised; any other nature falls through to the link and tag checks.
            switch (category.getNature().name()) {
                case "TopLevel":
                    type = Type.TOP_LEVEL_CATEGORY;
                    break;
                case "Show":
                    type = Type.SHOW;
                    break;
            }
        }

        if (type == null) {
            APLink link = category.getLink();

            if (link != null && !StringUtil.isEmpty(link.getUrl())) {
                type = UrlSchemeUtil.isUrlScheme(link.getUrl()) ? Type.URL_SCHEME : Type.EXTERNAL_LINK;
            }

            // Runs after the link check so that the tag takes priority: a category with a link URL
            // and the tag menu_home resolves to HOME.
            Type specialMenuItemsType = getType(tag);

            if (specialMenuItemsType != null) {
                type = specialMenuItemsType;
            }
        }

        return type;
    }

    /**
     * MENU_UI_TAG_PODCAST has no case here, so it yields null just as an unknown or null tag does.
     */
    private static Type getType(String menuTag) {
        MenuUITag uiTagType = MenuUITag.fromString(menuTag);

        if (uiTagType != null) {
            switch (uiTagType) {
                case MENU_UI_TAG_ALL_SHOWS:
                    return Type.ALL_SHOWS;

                case MENU_UI_TAG_CUSTOMIZATION:
                    return Type.CUSTOMIZATION;

                case MENU_UI_TAG_EPG:
                    return Type.EPG;

                case MENU_UI_TAG_HOME:
                    return Type.HOME;

                case MENU_UI_TAG_SETTINGS:
                    return Type.SETTINGS;

                case MENU_UI_TAG_FAVORITES:
                    return Type.FAVORITES;

                case MENU_UI_TAG_SHOW:
                    return Type.SHOW;

                case MENU_UI_TAG_GENERIC_SET:
                    return Type.GENERIC_SET;

                case MENU_UI_TAG_LIVE_AUDIO:
                    return Type.LIVE_AUDIO;

                case MENU_UI_TAG_BUILDER:
                    return Type.BUILDER;

                case MENU_UI_TAG_FEED:
                    return Type.FEED;

                case MENU_UI_TAG_LIVE:
                    return Type.LIVE;

                case MENU_UI_TAG_SEARCH:
                    return Type.SEARCH;

                default:
                    return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(category);
        dest.writeSerializable(collection);
        dest.writeInt(position);
        // Writes -1 for a null type, the marker the Parcel constructor turns back into null.
        dest.writeInt(type == null ? -1 : type.ordinal());
        // Children are written as a list of Parcelables, so each child is parceled the same way.
        dest.writeList(children);
        dest.writeString(title);
        dest.writeString(screenId);
        dest.writeString(id);
        dest.writeString(sourceUrl);
        dest.writeSerializable(sourceType);
        // JsonObject is not parcelable, so it travels as its JSON text, or as null.
        dest.writeString(styleJson == null ? null : styleJson.toString());
        dest.writeSerializable(menuOrigin);
        dest.writeString(iconUrl);
    }

    /**
     * writeToParcel stores these ordinals, so the position of each constant is part of the parcel
     * format.
     */
    public enum Type {
        UNSUPPORTED,
        HOME,
        ALL_SHOWS,
        EPG,
        SETTINGS,
        FAVORITES,
        EXTERNAL_LINK,
        URL_SCHEME,
        TOP_LEVEL_CATEGORY,
        SHOW,
        CUSTOMIZATION,
        BUILDER,
        GENERIC_SET,
        LIVE_AUDIO,
        PODCAST,
        FEED,
        LIVE,
        SEARCH,
        CHROMECAST,
        SUB_CATEGORY, ARTICLE, PHOTO_GALLERY, SUBSCRIBED_USER, CHANNEL_LIST, BUTTON, COLLECTION, LABEL, NESTED_MENU,
        HEADER,
    }

    public enum MenuOrigin {
        NAV_BAR,
        MENU
    }

    public enum SourceType {
        ATOM_FEED,
        WEB_URL
    }

    /**
     * Each constant's value is the menu tag string it is matched against in fromString.
     */
    public enum MenuUITag {
        MENU_UI_TAG_SETTINGS("menu_settings"),

        MENU_UI_TAG_HOME("menu_home"),

        MENU_UI_TAG_ALL_SHOWS("menu_all_shows"),

        MENU_UI_TAG_CUSTOMIZATION("menu_customisation"),

        MENU_UI_TAG_EPG("menu_epg"),

        MENU_UI_TAG_FAVORITES("menu_favorites"),

        MENU_UI_TAG_SHOW("menu_show"),

        /**
         * Used as a prefix, not a whole tag: fromString accepts any text that begins with it.
         */
        MENU_UI_TAG_GENERIC_SET("generic_"),

        MENU_UI_TAG_LIVE_AUDIO("audio_live"),

        MENU_UI_TAG_PODCAST("audio_podcast"),

        MENU_UI_TAG_BUILDER("menu_builder"),

        MENU_UI_TAG_FEED("menu_feed"),

        MENU_UI_TAG_LIVE("menu_livedrawer"),

        MENU_UI_TAG_SEARCH("menu_search");

        public final String value;

        MenuUITag(String value) {
            this.value = value;
        }

        /**
         * Most tags need an exact match and end the loop. GENERIC_SET and LIVE_AUDIO match by
         * prefix without ending the loop, so a later exact match can still replace them. For
         * example, generic_news gives MENU_UI_TAG_GENERIC_SET, menu_home gives MENU_UI_TAG_HOME,
         * and null text gives null.
         */
        public static MenuUITag fromString(String text) {
            MenuUITag menuUITag = null;
            if (text != null) {
                for (MenuUITag uiTag : MenuUITag.values()) {
                    // Because && binds tighter than ||, each prefix test applies only to its own
                    // constant; every other constant goes to the exact-match branch.
                    if (uiTag == MENU_UI_TAG_GENERIC_SET && text.startsWith(uiTag.value) ||
                            uiTag == MENU_UI_TAG_LIVE_AUDIO && text.startsWith(uiTag.value)) {
                        menuUITag = uiTag;
                    } else if (text.equals(uiTag.value)) {
                        menuUITag = uiTag;
                        break;
                    }
                }
            }

            return menuUITag;
        }
    }
}
