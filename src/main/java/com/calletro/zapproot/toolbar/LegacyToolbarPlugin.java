package com.calletro.zapproot.toolbar;

/**
 * The toolbar of apps without the UI builder: its two bars are the collections whose ui tags it names (the app
 * keeps each collection's id under its ui tag).
 */
public class LegacyToolbarPlugin {
    public static final String PRIMARY_COLLECTION_UI_TAG = "toolbar_primary";
    public static final String SECONDARY_COLLECTION_UI_TAG = "toolbar_secondary";

    public String getLegacyPrimaryCollectionUiTag() {
        return PRIMARY_COLLECTION_UI_TAG;
    }

    public String getLegacySecondaryCollectionUiTag() {
        return SECONDARY_COLLECTION_UI_TAG;
    }
}
