package com.calletro.genericapp.pluginScreen;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.util.Log;

import com.calletro.genericapp.activities.GenericMainFragmentActivity;
import com.calletro.genericapp.activities.GenericSetActivity;
import com.calletro.genericapp.activities.GenericSetFragmentActivity;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.androidTv.TvScreensManager;
import com.calletro.genericapp.androidTv.interfaces.Screen;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.genericapp.fragments.ReactNativeFragment;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.screen.PluginScreen;
import com.calletro.reactnative.plugins.APReactNativeAdapter;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.zapproot.datatype.NavigationMenuItem;

import java.io.Serializable;
import java.util.List;

/**
 * Plugin Screen helper methods.
 */
public class PluginScreenUtil {
    private final static String TAG = PluginScreenUtil.class.getName();

    //Plugin screens types
    public static final String PLAYER_PLUGIN_SCREEN = "calletro_player";
    public static final String ARTICLE_PLUGIN_SCREEN = "article_plugin_screen";

    //Fields
    public final static String PLUGIN = "plugin";
    public final static String GENERAL = "general";
    public final static String STYLES = "styles";

    public final static String EXTRA_PROPS = "extraProps";

    public final static String TYPE = "type";
    public final static String IDENTIFIER = "identifier";
    public final static String TITLE = "title";
    public final static String NAME = "name";

    public final static String DATA_SOURCE = "data_source_model";
    public final static String UIBUILDER_SCREEN_MODEL = "uibuilder_screen_model";

    /**
     * Generate plugin screen by screen ID.
     *
     * @param pluginScreenId represents unique identifier of the plugin screen.
     * @return the generated plugin screen, or null if failed to generate one.
     */
    public static PluginScreen getPluginScreenByScreenId(String pluginScreenId) {
        PluginScreen result = null;
        String screenType = getScreenType(pluginScreenId);
        result = getPluginScreenByScreenType(screenType);

        return result;
    }


    /**
     * Generate plugin screen based on the provided screen type string.
     *
     * @param pluginScreenType - represents the type of the plugin screen.
     * @return the generated plugin screen, or null if failed to generate one.
     */
    public static PluginScreen getPluginScreenByScreenType(String pluginScreenType) {
        PluginScreen result = null;

        if (StringUtil.isNotEmpty(pluginScreenType)) {
            Plugin plugin = PluginManager.getInstance().getPlugin(pluginScreenType);
            if (plugin != null) {
                result = getPluginScreen(plugin.className);
            }
        }

        return result;
    }

    /**
     * Generate plugin screen based on the provided class name
     *
     * @param className - the screen plugin class name.
     * @return the generated plugin screen, or null if failed to generate one.
     */
    public static PluginScreen getPluginScreenByClassName(String className) {
        PluginScreen result = null;
        result = getPluginScreen(className);

        return result;
    }

    /**
     * Generate plugin screen based on the provided class name.
     *
     * @param className of the plugin screen.
     * @return the generated plugin screen, or null if failed to generate one.
     */
    static PluginScreen getPluginScreen(String className) {
        // Any class name containing the React Native adapter's name gets a ReactNativeFragment
        // instead of being created by reflection.
        if (className.contains(APReactNativeAdapter.class.getName()))
            return new ReactNativeFragment();
        else {
            PluginScreen result = null;
            // The class needs a public no-argument constructor. Any failure, including a class
            // that is not a PluginScreen, is logged and gives null.
            try {
                Class<?> clazz = Class.forName(className);
                result = (PluginScreen) clazz.newInstance();
            } catch (Exception ex) {
                Log.e(PluginScreenUtil.class.getName(), ex.getLocalizedMessage());
            }

            return result;
        }
    }

    /**
     * Determine if the requested screenId is a plugin screen.
     *
     * @param screenId to check.
     * @return true if the plugin screen type is a plugin screen plugin.
     */
    public static boolean isPluginScreenTypeById(String screenId) {
        boolean result = false;

        try {
            ZappScreen zappScreen = null;
            if (StringUtil.isNotEmpty(screenId)) {
                if (AppData.isUIBuilder()) {
                    zappScreen = ScreensManager.getInstance().getScreenForID(screenId);
                }
            }

            // A null zappScreen makes this line throw. This happens for an empty ID, outside UI
            // builder mode, or for an unknown screen. The catch below then turns that case into
            // false.
            Plugin plugin = PluginManager.getInstance().getPlugin(zappScreen.screenType);
            if (plugin != null) {
                result = plugin.screen;
            }
        } catch (Exception ex) {
            Log.e(TAG, "failed to determine weather " + screenId + " is a plugin screen: " + ex.getLocalizedMessage());
        }

        return result;
    }

    public static boolean isTVPluginScreenTypeById(String screenId) {
        boolean result = false;

        try {
            Screen tvScreen = null;
            if (StringUtil.isNotEmpty(screenId)) {
                if (AppData.isUIBuilder()) {
                    tvScreen = TvScreensManager.getInstance().getScreenForID(screenId);
                }
            }

            // A null tvScreen throws here in the same way and gives false.
            Plugin plugin = PluginManager.getInstance().getPlugin(tvScreen.getType());
            if (plugin != null) {
                result = plugin.screen;
            }
        } catch (Exception ex) {
            Log.e(TAG, "failed to determine weather " + screenId + " is a plugin screen: " + ex.getLocalizedMessage());
        }

        return result;
    }

    /**
     * Get screen type by screen ID.
     *
     * @param screenID to check
     * @return the screen type.
     */
    public static String getScreenType(String screenID) {
        // Outside UI builder mode no screen can be resolved, so the result is null.
        if (!AppData.isUIBuilder()) {
            return null;
        }

        String screenType = null;
        // TV builds look up screens in the TV screen manager, and all other builds use the Zapp
        // screen manager.
        if (OSUtil.isTv()) {
            Screen androidTvScreenData = TvScreensManager.getInstance().getScreenForID(screenID);
            if (androidTvScreenData != null) {
                screenType = androidTvScreenData.getType();
            }
        } else {
            ZappScreen zappScreen = null;

            if (AppData.isUIBuilder()) {
                zappScreen = ScreensManager.getInstance().getScreenForID(screenID);
            }

            if (zappScreen != null) {
                screenType = zappScreen.screenType;
            }
        }

        return screenType;
    }

    /**
     * Returns the ID of the first configured screen whose type matches the cell type, or null when
     * none matches.
     */
    public static String getScreenIdByType(
            final GenericAppConstants.CellItemType cellType) {
        String screenId = null;
        final String screenType = mapCellTypeToScreenType(cellType);

        ZappScreen screen = ScreensManager.getInstance().getScreenByType(screenType);
        // Cell types other than video and article map to a null type. The call above receives that
        // null type.
        if (screen != null) {
            screenId = screen.screenId;
        }

        return screenId;
    }

    /**
     * Only video and article cells have a plugin screen type. Every other cell type gives null.
     */
    private static String mapCellTypeToScreenType(GenericAppConstants.CellItemType cellType) {
        String result = null;

        if (cellType == GenericAppConstants.CellItemType.ATOM_VIDEO) {
            result = PLAYER_PLUGIN_SCREEN;
        } else if (cellType == GenericAppConstants.CellItemType.ATOM_ARTICLE) {
            result = ARTICLE_PLUGIN_SCREEN;
        }

        return result;
    }

    /**
     * Creates Fragment
     *
     * @param openedActivity Activity from which the fragment will be launched and to which it
     *                       will be added as a child.
     * @param fragment       Fragment to be added to activity.
     * @param title          Title to be shown while fragment is on top.
     * @param isPush         If true then opens the fragment activity like in any stack operation,
     *                       if false it will replace the current screen(top of the stack)
     * @param menuType       If from menu the type is passed along with screenId, if not it is null
     */
    public static void presentNativeFragment(Context openedActivity, Fragment fragment,
                                             String title, boolean isPush,
                                             final NavigationMenuItem.Type menuType) {
        if (openedActivity instanceof GenericBaseFragmentActivity) {
            GenericBaseFragmentActivity activity = (GenericBaseFragmentActivity) openedActivity;

            activity.getGenericAppFragmentManager().presentFragment(fragment, activity.getFragmentContainerID(), isPush, menuType);
            activity.setTitle(title);
        }
    }

    /**
     * Creates GenericFragment which is RN Fragment
     *
     * @param holder   Activity from which the fragment will be launched and to which it
     *                 will be added as a child.
     * @param fragment Fragment to be added to activity.
     */
    public static void presentRNFragment(Context holder, Fragment fragment) {
        if (holder instanceof GenericMainFragmentActivity) {
            ((GenericMainFragmentActivity) holder).addFragment(fragment, NavigationMenuItem.Type.EXTERNAL_LINK);
        } else if (holder instanceof GenericSetFragmentActivity) {
            ((GenericSetFragmentActivity) holder).addFragment(fragment);
        } else if (holder instanceof GenericSetActivity) {
            ((GenericSetActivity) holder).addFragment(fragment);
        }
    }

    /**
     * Start GenericFragment activity which is RN Fragment
     *
     * @param holder   Activity from which the fragment active will be launched
     * @param title    Title to be shown while fragment is on top.
     * @param fragment Fragment to be added to activity.
     */
    public static void presentRNFragmentActivity(final Context holder, final String title, final Fragment fragment) {
        // The fragment is handed over through a supplier that always returns the same instance.
        GenericSetFragmentActivity.launchGenericSetFragmentActivity(holder, title, () -> {
            return fragment;
        });
    }

    /**
     * Processes the specified plugin screen in the specified context and entry.
     *
     * @param context        Activity start requested from.
     * @param screen         ZappScreen, description of requested screen.
     * @param data           Entry to be used as screen data.
     * @param title          Title to be shown for a native fragment.
     * @param defaultHeaders presentation style to use, or -1 to use the plugin screen's own style.
     */
    public static void processPluginScreen(final Context context,
                                           final ZappScreen screen,
                                           final Serializable data,
                                           final String title,
                                           int defaultHeaders) {

        // Plugin, plugin screen and screen are not null-checked here. If any lookup fails, the
        // call fails with an exception.
        final Plugin plugin = PluginManager.getInstance().getPlugin(screen.screenType);
        final PluginScreen pluginScreen = getPluginScreenByClassName(plugin.className);
        final Fragment frag = pluginScreen.generateFragment(screen.screenMap, data);

        // -1 means the plugin screen decides its own style from the screen map. Any other value
        // overrides it.
        boolean isPush = isPushPresentationStyle(defaultHeaders == -1 ?
                pluginScreen.getPresentationStyle(screen.screenMap) : defaultHeaders);

        // A plugin screen that makes no fragment presents itself. React Native fragments are added
        // by the holder activity and get no title or push flag.
        if (frag != null) {
            if (plugin.isRNPlugin)
                presentRNFragment(context, frag);
            else
                presentNativeFragment(context, frag, title, isPush, null);
        } else {
            pluginScreen.present(context, screen.screenMap, data, isPush);
        }
    }

    // presentation style 0 means push
    private static boolean isPushPresentationStyle(int presentationStyle) {
        return presentationStyle == 0;
    }
}
