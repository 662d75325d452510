package com.calletro.zapproot.toolbar;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.calletro.listeners.results.SuccessListener;
import com.calletro.util.AppData;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.NavigationDataManager;
import com.calletro.zapproot.R;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.model.NavigationStyle;
import com.calletro.zapproot.model.ToolbarNavigationMetaData;

/** The screens' toolbar: where it is placed, its title, and its menu or back button. */
public class ToolbarManager {
    private static final ToolbarManager instance = new ToolbarManager();
    private NavigationDataManager navigationDataManager;
    private final LegacyToolbarPlugin legacyPlugin = new LegacyToolbarPlugin();

    /** Told which toolbar item was chosen. */
    public interface ItemSelectionListener {
        void onItemSelected(NavigationMenuItem item);
    }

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
        if (toolbar == null) return;
        // as the activity's action bar, the title is set through it, so the window title does not replace it
        androidx.appcompat.app.ActionBar actionBar = toolbar.getContext() instanceof AppCompatActivity
                ? ((AppCompatActivity) toolbar.getContext()).getSupportActionBar() : null;
        if (actionBar != null) actionBar.setTitle(title);
        else toolbar.setTitle(title);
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

    /** The toolbar plugin; the legacy one (the UI builder's toolbar is drawn from the screens' navigations). */
    public Object getPlugin() {
        return legacyPlugin;
    }

    public void preloadLegacyData(Context context, NavigationDataLoader loader, SuccessListener listener) {
        navigationDataManager.preloadLegacyToolBarData(context, loader, listener);
    }

    /** The activity's toolbar as its action bar, with the screen's title. */
    public Toolbar configureToolBar(Activity activity, boolean isMainActivity, String screenId) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        if (toolbar != null && activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        }
        return toolbar;
    }

    /** The screen's toolbar items (primary, then secondary) as menu items that go to the listener. */
    public boolean onCreateOptionsMenuDelegate(Toolbar toolbar, Menu menu, Activity activity, String screenId,
                                               boolean isMainActivity, RootActivityManager.ContentConfigurator configurator,
                                               final ItemSelectionListener listener) {
        if (navigationDataManager == null) return false;
        ToolbarNavigationMetaData metaData = navigationDataManager.getToolbarNavigationMetaData(activity, screenId);
        if (metaData == null) return false;
        java.util.List<NavigationMenuViewHolder> holders = new java.util.ArrayList<>(metaData.getPrimaryItems());
        holders.addAll(metaData.getSecondaryItems());
        for (NavigationMenuViewHolder holder : holders) {
            final NavigationMenuItem item = holder.navigationMenuItem;
            if (item == null) continue;
            MenuItem menuItem = menu.add(item.title == null ? "" : item.title);
            menuItem.setOnMenuItemClickListener(m -> {
                listener.onItemSelected(item);
                return true;
            });
        }
        return true;
    }
}
