/*
 * Supplies one fragment per tab of a swipeable pager, with one tab for each image holder. getItem
 * reads the holder's extensions to pick the content source and screen id, then takes one of three
 * paths. In UI builder mode, plugin screens get their own fragment and other screens get a generic
 * set fragment built from the Zapp API. The second path uses a forced screen type. The default
 * path derives the screen from the screen name or from the holder's category tag. getCount follows
 * the holders list set through setHolders.
 */
package com.calletro.genericapp.components.adapters;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calletro.app.CustomApplication;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.pluginScreen.PluginScreenUtil;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.loader.image.ImageLoader;
import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class TabSwipePagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<ImageLoader.ImageHolder> holders;
    private String mScreenName;
    private String mScreenType;

    public TabSwipePagerAdapter(FragmentManager fm, ArrayList<ImageLoader.ImageHolder> holders) {
        // Without a screen name or target screen, getItem relies on the holder's own screen id or
        // category tag.
        this(fm, holders, null, null);
    }

    public TabSwipePagerAdapter(FragmentManager fm, ArrayList<ImageLoader.ImageHolder> holders, String screenName, String targetScreen) {
        super(fm);
        mScreenName = screenName;
        // The target screen is stored as the screen type and used that way throughout getItem.
        mScreenType = targetScreen;
        setHolders(holders);
    }

    @Override
    public Fragment getItem(int position) {

        Context context = CustomApplication.getAppContext();
        ImageLoader.ImageHolder holder = holders.get(position);
        String contentSrcId = holder.getImageId();
        String cellScreenId = holder.getExtension("cell_screen_id");

        ComponentMetaData.DataSourceType cellType = ComponentMetaData.DataSourceType.fromName(holder.getExtension("header data source type"));

        // Atom feed cells take their content from the "atom content src key" extension; all other
        // source types use the holder's image id.
        String cellTargetContent = (cellType == ComponentMetaData.DataSourceType.ATOM_FEED ?
                holder.getExtension("atom content src key") : contentSrcId);

        Fragment fragment = null;

        if (GenericAppConfigurationUtil.isUIBuilder()) {

            GenericFragmentUtil.DataSourceHolder dataSourceHolder = new GenericFragmentUtil.DataSourceHolder(cellType.name(), cellTargetContent, "", mScreenType);

            Bundle arguments = null;

            // A plugin screen whose plugin is found gets its own fragment; when the plugin is
            // missing, control falls through to the generic set fragment below.
            if (PluginScreenUtil.isPluginScreenTypeById(cellScreenId)) {
                ZappScreen zappScreen = ScreensManager.getInstance().getScreenForID(cellScreenId);
                Plugin plugin = PluginManager.getInstance().getPlugin(zappScreen.screenType);
                if (plugin != null) {

                    if (plugin.isRNPlugin) {
                        // React Native plugins get RNPluginScreenFragment, which needs the screen
                        // map through init before its view is created.
                        fragment = new RNPluginScreenFragment();
                        ((RNPluginScreenFragment) fragment).init(zappScreen.screenMap);
                    } else {
                        Serializable serializedZappObject = null;
                        Object model = holder.getSerializable("model_key");
                        if (model != null){
                            serializedZappObject = (Serializable) model;
                        }
                        // Other plugins build their fragment from the screen map and the holder's
                        // "model_key" object, or from null when the holder has none.
                        fragment = PluginScreenUtil.getPluginScreenByScreenType(zappScreen.screenType).generateFragment(zappScreen.screenMap, serializedZappObject);
                    }


                    arguments = GenericFragmentUtil.getGenericFragmentBundle(mScreenType, dataSourceHolder, mScreenType, mScreenType, zappScreen);
                    // Both kinds of plugin fragment get their arguments after they are created.
                    fragment.setArguments(arguments);
                    return fragment;
                }
            }

            fragment = GenericFragmentUtil.getGenericSetFragmentFromZappAPI(context, mScreenType, dataSourceHolder, cellScreenId, mScreenType);
            return fragment;
        }

        if (AppData.getBooleanProperty("forceScreenType")) {
            GenericFragmentUtil.DataSourceHolder dataSourceHolder = new GenericFragmentUtil.DataSourceHolder(cellType.name(), cellTargetContent, "", mScreenType);

            fragment = GenericFragmentUtil.getGenericSetFragment(context, mScreenType, dataSourceHolder, cellScreenId, holder.getTitle());
            return fragment;
        }

        String category_tag = holder.getExtension("category ui_tag");
        String screenId = "";
        if (StringUtil.isEmpty(mScreenName)) {
            // With no screen name, the cell's own screen id is used; if that is empty too, the
            // category tag without its first eight characters is used.
            screenId = StringUtil.isEmpty(cellScreenId) ? category_tag.substring(8) : cellScreenId;
        } else {
            screenId = mScreenName;
        }

        // The target screen serves as the fallback type only when the holder has no category tag.
        String fallbackScreenType = StringUtil.isEmpty(category_tag) ? mScreenType : "";

        GenericFragmentUtil.DataSourceHolder dataSourceHolder = new GenericFragmentUtil.DataSourceHolder(cellType.name(), cellTargetContent, category_tag, mScreenName);

        fragment = GenericFragmentUtil.getGenericSetFragment(context, screenId, dataSourceHolder, fallbackScreenType, holder.getTitle());
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list counts as zero tabs.
        return holders != null ? holders.size() : 0;
    }

    public void setHolders(ArrayList<ImageLoader.ImageHolder> holders) {
        this.holders = holders;
    }

    public int defaultIndex = 0;
}
