/*
 * Builds the fragments of generic set screens. Every builder except the article one ends in the
 * five-argument getGenericSetFragment. It resolves the UI-builder screen and works out the data
 * source when none is given. It then stores the layout key, screen id, title and the holder as
 * JSON in the arguments of a new GenericSetBaseFragment, which reads them back.
 */
package com.calletro.genericapp.utils;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.fragments.base.GenericSetBaseFragment;
import com.calletro.genericapp.utils.exception.ApScreenIdEmptyException;
import com.calletro.genericapp.utils.exception.ApScreenNotFoundException;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.serialization.SerializationUtils;

import java.io.Serializable;

/**
 * Builds the generic set fragments: a screen (UI-builder screen id or layout key) over one data source.
 */
public class GenericFragmentUtil {
    /**
     * Argument keys of the bundle; GenericSetBaseFragment reads DATA_SOURCE and TITLE back from
     * it.
     */
    public static final String SCREEN_ID = "ui_builder_screen_id";
    public static final String DATA_SOURCE = "data_source_holder";
    public static final String UI_TAG = "ui_tag";
    public static final String TITLE = "title";

    /** The data source of a screen: its type, its id and the screen it is shown in. */
    public static class DataSourceHolder implements Serializable {
        public ComponentMetaData.DataSourceType sourceType;
        public String id;
        public String uiTag;
        public String screenName;
        public boolean shouldPrioritize;

        public DataSourceHolder(String type, String id, String uiTag, String screenName) {
            // The type is looked up by name; code here treats a null result as having no source.
            this.sourceType = ComponentMetaData.DataSourceType.fromName(type);
            this.id = id;
            this.uiTag = uiTag;
            this.screenName = screenName;
        }

        public String getUiTag() {
            return uiTag;
        }

        public void setShouldPrioritize(boolean shouldPrioritize) {
            this.shouldPrioritize = shouldPrioritize;
        }
    }

    public static Fragment getGenericSetFragment(Context context, DataSourceHolder holder, String screenId, String uiTag) {
        // The argument order differs from the five-argument form: here the holder comes before the
        // screen id, and no title is passed.
        return getGenericSetFragment(context, uiTag, holder, screenId, null);
    }

    /**
     * Without a screen id the layout key names the screen ("home": the UI builder's home screen); without a data
     * source the screen's own one is used.
     */
    public static Fragment getGenericSetFragment(Context context, String uiTag, DataSourceHolder holder, String screenId, String title) {
        ZappScreen screen = null;
        if (AppData.isUIBuilder()) {
            // A screen id takes priority over the layout key, and only the key "home" maps to a
            // screen without an id. Outside the UI builder no screen is looked up at all.
            screen = StringUtil.isNotEmpty(screenId) ? ScreensManager.getInstance().getScreenForID(screenId)
                    : "home".equals(uiTag) ? ScreensManager.getInstance().getHomeScreen() : null;
        }
        // A holder that was passed in is always kept; the screen's own source is used only when
        // none was given.
        if (holder == null && screen != null && screen.dataSource != null) {
            holder = new DataSourceHolder(screen.dataSource.type, screen.dataSource.source, uiTag, screen.screenName);
        } else if (holder == null && uiTag != null) {
            // without the UI builder a layout key's data is the collection tagged "<key>_collection", when there is one
            holder = new DataSourceHolder(null, null, uiTag, uiTag);
            NavigationUtils.setIdIfCollectionExist(holder);
            // When no collection is found the type stays unset. The fragment then gets no data
            // source rather than one that loads nothing.
            if (holder.sourceType == null) holder = null;
        }
        Fragment fragment = new GenericSetBaseFragment();
        // The resolved screen's own id replaces the id passed in. The title falls back to the
        // screen's name, so a screen named "News" with no title passed gets "News".
        fragment.setArguments(getGenericFragmentBundle(uiTag, holder, screen != null ? screen.screenId : screenId,
                title != null ? title : screen != null ? screen.screenName : null, screen));
        return fragment;
    }

    /** The UI builder's screen of that id; its id must be given and the screen known. */
    public static Fragment getGenericSetFragmentFromZappAPI(Context context, String uiTag, DataSourceHolder holder, String screenId, String title)
            throws ApScreenIdEmptyException, ApScreenNotFoundException {
        // These checks give the caller a typed exception before any fragment is built. Even after
        // both pass, the screen is looked up only when the UI builder is on.
        if (StringUtil.isEmpty(screenId)) throw new ApScreenIdEmptyException();
        if (!ScreensManager.getInstance().hasScreen(screenId)) throw new ApScreenNotFoundException(screenId);
        return getGenericSetFragment(context, uiTag, holder, screenId, title);
    }

    public static Fragment getGenericSetFragmentForScreenType(Context context, String uiTag, DataSourceHolder holder, String screenId, String title) {
        // Builds exactly what the five-argument builder does.
        return getGenericSetFragment(context, uiTag, holder, screenId, title);
    }

    public static Fragment getComponentsFragment(Context context, String uiTag, String categoryId, String flavor) {
        // flavor becomes the holder's screen name.
        return getGenericSetFragment(context, uiTag, new DataSourceHolder(ComponentMetaData.DataSourceType.CATEGORY.name(), categoryId, uiTag, flavor), null, null);
    }

    public static Fragment getShowFragment(Context context, String categoryId, String title, String color) {
        // The title serves as the holder's screen name and as the screen's title, under the layout
        // key "show".
        return getGenericSetFragment(context, "show", new DataSourceHolder(ComponentMetaData.DataSourceType.CATEGORY.name(), categoryId, "show", title), null, title);
    }

    public static Fragment getFavoritesFragment(Context context) {
        // GenericSetBaseFragment has no loader for the preloaded-data type, so this fragment
        // starts no load itself.
        return getGenericSetFragment(context, "favorites", new DataSourceHolder(ComponentMetaData.DataSourceType.PRELOADED_DATA.name(), "favorites", "favorites", "favorites"), null, null);
    }

    public static Fragment getArticleFragment(Context context, com.calletro.atom.model.APAtomEntry entry) {
        return com.calletro.genericapp.fragments.AtomArticleFragment.newInstance(entry);
    }

    public static Fragment getCustomizationFragment() {
        // The null context is never read on the path this call takes.
        return getGenericSetFragment(null, "customization", null, null, null);
    }

    /** The component metadata JSON the app ships under that key (asset "<key>.json"), or null. */
    public static String loadCompositeMetaData(Context context, String key) {
        try (java.io.InputStream in = context.getAssets().open(key + ".json")) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // file as one token. try-with-resources closes the stream, and a missing asset's
            // IOException gives null.
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            return null;
        }
    }

    public static Bundle getGenericFragmentBundle(String uiTag, DataSourceHolder holder, String screenId, String title, ZappScreen screen) {
        Bundle bundle = new Bundle();
        bundle.putString(UI_TAG, uiTag);
        bundle.putString(SCREEN_ID, screenId);
        bundle.putString(TITLE, title);
        // Without a holder no DATA_SOURCE entry is stored, which GenericSetBaseFragment takes to
        // mean there is nothing to load.
        if (holder != null) bundle.putString(DATA_SOURCE, SerializationUtils.toJson(holder, DataSourceHolder.class));
        return bundle;
    }
}
