/*
 * Chooses the fragment type for a screen. Screens registered as TV plugin screens build their own
 * fragment from the screen map and data source. Other screens get a leanback grid, or detail rows
 * with or without a preview, and the detail rows have scaling enabled.
 */
package com.calletro.genericapp.androidTv;

import android.app.Fragment;

import com.calletro.genericapp.androidTv.interfaces.Screen;
import com.calletro.genericapp.androidTv.views.DetailRowsPreviewFragment;
import com.calletro.genericapp.androidTv.views.ZappDetailRowsFragment;
import com.calletro.genericapp.androidTv.views.ZappGridFragment;
import com.calletro.genericapp.pluginScreen.PluginScreenUtil;

public class TvFragmentFactory {

    public TvFragmentFactory() {
    }

    public Fragment fragmentForScreen(Screen screen) {

        Fragment fragment;
        String id = screen.getId();

        if (PluginScreenUtil.isTVPluginScreenTypeById(id)) {
            fragment = PluginScreenUtil.getPluginScreenByScreenId(id)
                    .generateTVFragment(screen.getScreenMap(), screen
                    .getDatasource());
        } else {
            if (screen.willUseLeanbackGrid()) {
                fragment = new ZappGridFragment();
            } else {
                // The cast below runs for both classes chosen here, so it needs
                // DetailRowsPreviewFragment to extend ZappDetailRowsFragment.
                fragment = screen.willHavePreview() ? new DetailRowsPreviewFragment() : new
                        ZappDetailRowsFragment();
                ((ZappDetailRowsFragment) fragment).enableScaling(true);
            }
        }

        return fragment;
    }

}
