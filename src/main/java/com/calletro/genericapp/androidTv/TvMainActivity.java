/*
 * Hosts the TV app's main screen. onCreate restores navigation state, gets a content configurator
 * from the shared RootActivityManager and, on a fresh start, adds MainFragment to content_frame. A
 * navigation selection stores a feed converted from the menu item's model and a target screen id,
 * then asks TvScreensManager to prepare that screen. onScreenPrepared later swaps content_frame to
 * the fragment chosen by TvFragmentFactory, with arguments built from those two stored values.
 * Releasing D-pad Up can move focus to the navigation, and auth provider results are forwarded to
 * the handler for the VOD item they return.
 */
package com.calletro.genericapp.androidTv;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.calletro.activities.base.interfaces.APBaseActivityStoreFrontI;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.authprovider.AuthenticationProviderBaseHandler;
import com.calletro.authprovider.AuthenticationProviderUtil;
import com.calletro.genericapp.R;
import com.calletro.genericapp.androidTv.helpers.Authenticator;
import com.calletro.genericapp.androidTv.interfaces.DpadNavigationHelper;
import com.calletro.genericapp.androidTv.interfaces.Screen;
import com.calletro.genericapp.androidTv.interfaces.ZappScreenTvManagerListener;
import com.calletro.genericapp.zapp_root.RootManager;
import com.calletro.model.APCategory;
import com.calletro.model.APModel;
import com.calletro.model.APVodItem;
import com.calletro.storefront.calledviewhandlers.StoreFrontDefaultHandler;
import com.calletro.storefront.calledviewhandlers.StoreFrontViewHandlerI;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.root_managers.interfaces.TvNavigation;

public class TvMainActivity extends FragmentActivity implements DpadNavigationHelper,
        ZappScreenTvManagerListener, RootActivityManager.NavigationListener,
        APBaseActivityStoreFrontI {

    /**
     * Taken from the RootManager singleton when the activity object is constructed;
     * dispatchKeyEvent casts it to TvNavigation, so it must implement that interface.
     */
    protected RootActivityManager rootActivityManager = RootManager.getInstance().rootActivityManager();
    /**
     * Null until onCreate; MainFragment.onViewCreated and onBackPressed use it.
     */
    protected RootActivityManager.ContentConfigurator contentConfigurator;

    /**
     * navigationItemFeed and targetScreenId are both set in handleNavigationMenuItemSelection and
     * read in createFragmentBundle, so a prepared screen gets the data of the latest selection.
     */
    private APAtomFeed navigationItemFeed;
    private String targetScreenId;
    private boolean focusOnTopEdge = true;
    /**
     * setFocusOnTopEdge(true) sets this flag. After that call the first Up release only clears it,
     * and the second moves focus to the navigation.
     */
    private boolean skipDpadEvent = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Navigation state is restored before the layout and the configurator are created.
            rootActivityManager.restoreNavigationDataState(savedInstanceState);
        }

        setContentView(getContentViewResourceId());

        contentConfigurator = rootActivityManager.getContentConfigurator(this, this);
        // The fragment is added only when content_frame exists and there is no saved state,
        // because on recreation the fragment manager restores it.
        addMainFragment(savedInstanceState);
        onUpdateStoreFrontViewHandler(new StoreFrontDefaultHandler(this));
        setDefaultBG();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (willNavigationRequestFocus()) {
                    ((TvNavigation) rootActivityManager).requestFocus();
                }
                // Cleared on every Up release, whether or not focus moved; the event still goes on
                // to super.
                skipDpadEvent = false;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    private boolean willNavigationRequestFocus() {
        return focusOnTopEdge && !skipDpadEvent;
    }

    public void addMainFragment(Bundle savedInstanceState) {
        if (findViewById(R.id.content_frame) != null) {
            if (savedInstanceState != null) {
                return;
            }
            MainFragment mainFragment = new MainFragment();
            mainFragment.setArguments(getIntent().getExtras());
            getFragmentManager().beginTransaction().add(R.id.content_frame, mainFragment).commit();
        }
    }

    private int getContentViewResourceId() {
        return OSUtil.getLayoutResourceIdentifier("tv_main_activity_layout");
    }

    private void setDefaultBG() {
        int bgId = OSUtil.getDrawableResourceIdentifier("tv_app_background");
        // The background is applied only when a positive resource id is returned.
        if (bgId > 0) {
            ((ViewGroup) findViewById(OSUtil.getResourceId("activity_container")))
                    .setBackgroundResource(bgId);
        }
    }

    public NavigationMenuItem.Type getInitialNavigationMenuItemType() {
        return NavigationMenuItem.Type.HOME;
    }

    @Override
    public void finishActivity() {

    }

    @Override
    public NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationMenuItem navigationMenuItem) {
        return null;
    }

    /**
     * Always false, and setParentLockPassed stores nothing.
     */
    public boolean getParentLockPassed() {
        return false;
    }

    @Override
    public void setParentLockPassed(boolean b) {

    }

    public boolean isMainActivity() {
        return true;
    }

    @Override
    public void setFocusOnTopEdge(boolean shouldFocus) {
        this.focusOnTopEdge = shouldFocus;
        if (shouldFocus) {
            skipDpadEvent = true;
        }
    }

    @Override
    public void onScreenPrepared(Screen screen) {
        // Replaces whatever fragment sits in content_frame, MainFragment included, without adding
        // it to the back stack.
        Fragment fragment = new TvFragmentFactory().fragmentForScreen(screen);

        fragment.setArguments(createFragmentBundle(screen));
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    private Bundle createFragmentBundle(Screen screen) {
        Bundle args = new Bundle();
        args.putString("zapp_screen", SerializationUtils.toJson(screen.getSerializable()));
        args.putSerializable("data_entry", navigationItemFeed);
        args.putSerializable("target_screen", targetScreenId);
        return args;
    }

    @Override
    public int getFragmentContainerID() {
        return OSUtil.getResourceId("content_frame");
    }

    @Override
    public void handleNavigationMenuItemSelection(NavigationMenuItem navigationMenuItem) {

        navigationItemFeed = convert(navigationMenuItem.getAPModel());
        // Must run after navigationItemFeed is set, because findTargetScreenId falls back to a key
        // lookup on that feed.
        targetScreenId = findTargetScreenId(navigationMenuItem);

        TvScreensManager.getInstance().prepareScreenData(navigationItemFeed, this,
                targetScreenId);

    }

    private String findTargetScreenId(NavigationMenuItem navigationMenuItem) {

        // A null model yields an empty id, which falls through to the feed lookup; the feed built
        // from a null model has a null id and type "feed".
        String targetId = navigationMenuItem.getAPModel() != null ? navigationMenuItem.getAPModel()
                .getScreenId() : "";
        if (StringUtil.isEmpty(targetId)) {
            targetId = TvScreensManager.getInstance().findScreenKey(navigationItemFeed);
        }

        return targetId;
    }

    @Override
    public void onUpdateStoreFrontViewHandler(StoreFrontViewHandlerI storeFrontViewHandler) {

    }

    @Override
    public void onBackPressed() {
        // Super handles Back first, then the configurator gets the press with a null argument.
        super.onBackPressed();
        if (contentConfigurator != null) {
            contentConfigurator.handleBackPress(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the auth provider request code with non-null data is handled; any other result is
        // ignored.
        if (requestCode == AuthenticationProviderUtil.AUTH_PROVIDER_RESULT_CODE) {
            if (data != null) {
                //check if there's a "callback" after auth provider finish
                APModel modelToPlay = (APModel) data.getSerializableExtra("model_key");
                // instanceof already rejects null, so only a VOD item returned under "model_key"
                // reaches the auth handler, which gets the result code and data.
                if (modelToPlay != null && modelToPlay instanceof APVodItem) {
                    AuthenticationProviderBaseHandler authProviderHandler = new Authenticator()
                            .getAuthenticationHandler((APVodItem) modelToPlay, this);
                    if (authProviderHandler != null) {
                        authProviderHandler.handleActivityResult(resultCode, data);
                    }
                }
            }
        }

    }

    public APAtomFeed convert(APModel item) {
        // An APCategory with id "12" and name "Movies" becomes a feed with that id and title and
        // type "category". Any other model gives type "feed", and a null model also gives a null
        // id and title.
        String navId = item != null ? item.getId() : null;
        String navTitle = item != null ? item.getName() : null;
        APAtomFeed convertedFeed = new APAtomFeed();
        convertedFeed.setId(navId);
        convertedFeed.setTitle(navTitle);
        convertedFeed.setType(item instanceof APCategory ? "category" : "feed");
        return convertedFeed;
    }

}
