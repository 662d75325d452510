package com.calletro.zapproot.toolbar;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.calletro.util.AppData;
import com.calletro.zapproot.NavigationDataManager;
import com.calletro.zapproot.R;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.model.NavigationStyle;
import com.calletro.zapproot.model.ToolbarNavigationMetaData;

/** The screens' toolbar: where it is placed, its title, and its menu or back button. */
public class ToolbarManager {
    private static final ToolbarManager instance = new ToolbarManager();
    private NavigationDataManager navigationDataManager;

    public static ToolbarManager getInstance() {
        return instance;
    }

    public void setNavigationDataManager(NavigationDataManager navigationDataManager) {
        this.navigationDataManager = navigationDataManager;
    }

    /** Without the UI builder the toolbar is the legacy one, filled from the account's collections. */
    public boolean isLegacy() {
        return !AppData.isUIBuilder();
    }

    /** The UI builder's placement for the screen; on top when it gives none. */
    public NavigationStyle.State getToolbarState(Activity activity, String screenId) {
        if (navigationDataManager != null && !isLegacy()) {
            ToolbarNavigationMetaData metaData = navigationDataManager.getToolbarNavigationMetaData(activity, screenId);
            if (metaData != null && metaData.getStyle().state != null) {
                return metaData.getStyle().state;
            }
        }
        return NavigationStyle.State.ON_TOP;
    }

    public void hideToolbar(Activity activity) {
        View toolbar = activity.findViewById(R.id.toolbar);
        if (toolbar != null) toolbar.setVisibility(View.GONE);
    }

    public void showToolbar(Activity activity) {
        View toolbar = activity.findViewById(R.id.toolbar);
        if (toolbar != null) toolbar.setVisibility(View.VISIBLE);
    }

    public void setTitle(Toolbar toolbar, String title) {
        if (toolbar != null) toolbar.setTitle(title);
    }

    /** A menu button on the first level of a screen with a toggleable menu, else a back button. */
    public void setActionButton(final Activity activity, FragmentManager fragmentManager,
                                final RootActivityManager.ContentConfigurator configurator) {
        Toolbar toolbar = activity == null ? null : (Toolbar) activity.findViewById(R.id.toolbar);
        if (toolbar == null) return;
        if (fragmentManager.getBackStackEntryCount() == 0 && configurator.hasToggleableMenu()) {
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_menu_overflow_material);
            toolbar.setNavigationContentDescription("Menu");
            toolbar.setNavigationOnClickListener(v -> {
                if (configurator.isMenuOpen()) configurator.closeMenu();
                else configurator.openMenu();
            });
        } else {
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationContentDescription("Back");
            toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
        }
    }
}
