/*
 * Root browse fragment of the TV main screen. On creation it enables headers, picks the brand
 * color and badge, and registers a factory that builds a content fragment for each APPageRow
 * selected in the side menu. Once its view exists it passes the host TvMainActivity's state to
 * that activity's content configurator, then switches the layout to right-to-left if needed. The
 * factory resolves the row's screen id, gets the screen from TvScreensManager, logs the menu
 * selection and fills the new fragment's arguments with the serialized screen, a feed converted by
 * the activity and the screen id. The home screen's family is looked up once and cached.
 */
package com.calletro.genericapp.androidTv;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import androidx.leanback.app.BrowseFragment;
import android.util.Log;
import android.view.View;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.androidTv.family.Family;
import com.calletro.genericapp.androidTv.family.FamilyFactory;
import com.calletro.genericapp.androidTv.helpers.RightToLeftConverter;
import com.calletro.genericapp.androidTv.helpers.TargetScreenHelper;
import com.calletro.genericapp.androidTv.interfaces.Screen;
import com.calletro.model.APModel;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.zapproot.datatype.APPageRow;

import java.util.HashMap;
import java.util.Map;

public class MainFragment extends BrowseFragment {
    private static final String TAG = "MainFragment";
    /**
     * True until the first setupUi, so headers are forced to HEADERS_ENABLED only on this
     * instance's first setup.
     */
    private boolean initialSetup = true;
    private Family family;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        Log.i(TAG, "onCreate");
        super.onActivityCreated(savedInstanceState);

        // Runs after super.onActivityCreated; the page row factory is registered only after the UI
        // setup.
        setupUi();
        prepareBackgroundManager();
        enableMainFragmentScaling(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast requires the host to be TvMainActivity; its contentConfigurator is assigned in
        // the activity's onCreate before this fragment is added.
        TvMainActivity mainActivity = (TvMainActivity) getActivity();
        mainActivity.contentConfigurator.configureContent(mainActivity,
                mainActivity.isMainActivity(),
                mainActivity.getSupportFragmentManager(),
                mainActivity.getLayoutInflater(),
                mainActivity.findViewById(android.R.id.content),
                mainActivity.getInitialNavigationMenuItemType(),
                null);

        RightToLeftConverter.changeToRtlIfNeeded(view);
    }

    private void setupUi() {
        setHeadersOnce();

        // mustHideSideMenu is false while the headers fragment or its adapter is absent, so the
        // brand color resource is then used; only a one-entry menu makes the color transparent.
        setBrandColor(mustHideSideMenu() ? Color.TRANSPARENT : getResources().getColor(OSUtil
                .getColorResourceIdentifier("tv_brand_color")));

        if (willDisplayBadgeDrawable()) {
            setBadgeDrawable(getActivity().getResources().getDrawable(OSUtil
                    .getDrawableResourceIdentifier("tv_app_badge")));
        }
    }

    private void setHeadersOnce() {
        if (initialSetup) {
            setHeadersState(BrowseFragment.HEADERS_ENABLED);
            initialSetup = false;
        }
    }

    private boolean willDisplayBadgeDrawable() {
        return getFamily().willDisplayBadgeDrawable();
    }

    private Screen findHomeScreen() {
        return TvScreensManager.getInstance().getScreenForID(findHomeScreenName());
    }

    private String findHomeScreenName() {
        return TvScreensManager.getInstance().findHomeScreenKey();
    }

    private void prepareBackgroundManager() {
        // Every APPageRow shown in the headers gets its content fragment from
        // PageRowFragmentFactory.
        getMainFragmentRegistry().registerFragment(APPageRow.class, new PageRowFragmentFactory());
    }

    private Bundle prepareBundle(Screen screen, APModel model) {
        Bundle args = new Bundle();
        // Uses the same keys as TvMainActivity.createFragmentBundle, but here data_entry is built
        // from this row's model rather than from the last navigation selection.
        args.putString("zapp_screen", SerializationUtils.toJson(screen.getSerializable()));
        args.putSerializable("data_entry", ((TvMainActivity) getActivity()).convert(model));
        args.putString("target_screen", screen.getId());
        return args;
    }

    private void updateHeadersStateIfNeeded() {
        // Called each time a page fragment is created, so the headers get hidden once the adapter
        // turns out to hold a single entry.
        if (mustHideSideMenu() && getHeadersState() != BrowseFragment.HEADERS_HIDDEN) {
            setHeadersState(BrowseFragment.HEADERS_HIDDEN);
        }
    }

    // the side menu is hidden when it holds a single entry
    private boolean mustHideSideMenu() {
        return getHeadersFragment() != null && getHeadersFragment().getAdapter() != null &&
                getHeadersFragment().getAdapter().size() == 1;
    }

    private Family getFamily() {
        // Built lazily from the home screen's family name and reused afterwards; it needs
        // TvScreensManager to already know the home screen.
        if (family == null) {
            family = FamilyFactory.createFamily(findHomeScreen().getFamilyName());
        }
        return family;
    }


    private class PageRowFragmentFactory extends BrowseFragment.FragmentFactory {

        @Override
        public Fragment createFragment(Object row) {
            updateHeadersStateIfNeeded();

            APModel model = ((APPageRow) row).getApModel();
            String screenId;

            // A model that names a screen id uses it directly; a model with an empty screen id
            // gets one derived from its own id by TargetScreenHelper.
            if (StringUtil.isNotEmpty(model.getScreenId())) {
                screenId = model.getScreenId();
            } else {
                TargetScreenHelper targetHelper = new TargetScreenHelper();
                screenId = targetHelper.extractScreenId(model.getId());
            }

            Screen screen = TvScreensManager.getInstance().getScreenInstanceFromID(screenId);
            // The cached family decides whether the background is reset, before the new fragment
            // is built.
            getFamily().resetBackgroundIfNeeded(getActivity());

            Map<String, String> analyticsParams = new HashMap<>();
            analyticsParams.put("Selected Menu Item", model.getName());
            AnalyticsAgentUtil.logEvent("Menu: Select Menu Item", analyticsParams);

            Fragment screenFragment = new TvFragmentFactory().fragmentForScreen(screen);
            screenFragment.setArguments(prepareBundle(screen, model));

            return screenFragment;
        }
    }

}
