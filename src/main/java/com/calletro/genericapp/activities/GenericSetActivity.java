/*
 * Shows one generic-set screen in generic_set_fragment_frame. The static launch methods write
 * intent extras: a DataSourceHolder serialized to JSON, the JSON configuration key, the title,
 * analytics names and a UI builder screen id. onCreate reads these extras back. On UI builder apps
 * it builds the fragment from a plugin screen or the Zapp API. Otherwise it uses
 * GenericFragmentUtil, with or without a data source. If no fragment is produced, it logs and
 * finishes. onResume reports the screen view from the stored analytics extras.
 */
package com.calletro.genericapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.pluginScreen.PluginScreenUtil;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.genericapp.utils.NavigationUtils;
import com.calletro.genericapp.utils.exception.ApScreenIdEmptyException;
import com.calletro.genericapp.utils.exception.ApScreenNotFoundException;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.util.APLogger;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.ui.APUIUtils;
import com.calletro.zapproot.datatype.NavigationMenuItem;

public class GenericSetActivity extends GenericBaseFragmentActivity {
    /**
     * Intent extra keys shared by the launch methods and onCreate.
     */
    public final static String JSON_CONFIGURATION_KEY = "json_configuration_key";
    public final static String DATA_SOURCE_CONFIGURATION = "data_source_configuration";
    public final static String TITLE_KEY = "title_key";

    /**
     * Read from the intent in onCreate and reported in onResume on each resume.
     */
    private String analyticsScreenType;
    private String analyticsScreenName;

    /**
     * The launch methods pass screenType as the analytics screen type and analyticsScreenName as
     * the analytics screen name.
     */
    public static class GenericSetActivityOptions {
        private String analyticsScreenName;
        private String screenType;
        private String title;

        public GenericSetActivityOptions(String analyticsScreenName, String screenType, String title) {
            this.analyticsScreenName = analyticsScreenName;
            this.screenType = screenType;
            this.title = title;
        }

        public String getAnalyticsScreenName() {
            return analyticsScreenName;
        }

        public void setAnalyticsScreenName(String analyticsScreenName) {
            this.analyticsScreenName = analyticsScreenName;
        }

        public String getScreenType() {
            return screenType;
        }

        public void setScreenType(String screenType) {
            this.screenType = screenType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APUIUtils.setOrientation(this);
        APUIUtils.hidingStatusBar(this);

        String titleText = getIntent().getStringExtra(TITLE_KEY);
        // A missing or empty title leaves the activity's default title.
        if (StringUtil.isNotEmpty(titleText)) {
            setTitle(titleText);
        }

        String dataSourceString = getIntent().getStringExtra(DATA_SOURCE_CONFIGURATION);
        // A missing or empty extra yields a null holder, which selects the data-source-free branch
        // on non UI builder apps.
        GenericFragmentUtil.DataSourceHolder dataSourceHolder = StringUtil.isEmpty(dataSourceString) ? null : (GenericFragmentUtil.DataSourceHolder) SerializationUtils.fromJson(dataSourceString, GenericFragmentUtil.DataSourceHolder.class);
        String jsonConfigurationKey = getIntent().getStringExtra(JSON_CONFIGURATION_KEY);
        analyticsScreenType = getIntent().getStringExtra("analytics_screen_type");
        analyticsScreenName = getIntent().getStringExtra("analytics_screen_name");
        Fragment newFragment = null;
        boolean isUIBuilder = GenericAppConfigurationUtil.isUIBuilder();
        if (isUIBuilder) {
            try {
                // For a plugin screen, the fragment is generated from the ScreensManager screen
                // map for the inherited currentScreenId.
                if (PluginScreenUtil.isPluginScreenTypeById(currentScreenId)) {
                    ZappScreen screenForId = ScreensManager.getInstance().getScreenForID(currentScreenId);
                    newFragment = PluginScreenUtil.getPluginScreenByScreenId(currentScreenId).generateFragment(screenForId.screenMap, null);
                } else {
                    newFragment = GenericFragmentUtil.getGenericSetFragmentFromZappAPI(this, jsonConfigurationKey, dataSourceHolder, currentScreenId, null);
                }
                // Fragments on the UI builder path never add options menu items.
                newFragment.setHasOptionsMenu(false);
            } catch (ApScreenNotFoundException e) {
                e.printStackTrace();
            } catch (ApScreenIdEmptyException e) {
                e.printStackTrace();
            }
        } else {
            if (dataSourceHolder != null) {
                // With a data source, the JSON configuration key acts as the ui tag; without one,
                // the screen id and key are passed in the other overload's order.
                newFragment = GenericFragmentUtil.getGenericSetFragment(this, jsonConfigurationKey, dataSourceHolder, currentScreenId, null);
            } else {
                newFragment = GenericFragmentUtil.getGenericSetFragment(this, null, currentScreenId, jsonConfigurationKey);
            }
        }

        if (newFragment != null) {
            // The screen is added as a HOME menu type in this activity's own fragment frame.
            contentConfigurator.addFragment(newFragment, R.id.generic_set_fragment_frame, false, isMainActivity(), NavigationMenuItem.Type.HOME);
        }
        else {
            APLogger.error("GenericSetActivity", "Pro Fragment specified for this Data Model");
            // Closing here keeps an empty frame from being shown.
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsAgentUtil.setScreenView(analyticsScreenType, analyticsScreenName);
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.generic_set_layout;
    }

    @Override
    public int getFragmentContainerID() {
        return R.id.generic_set_fragment_frame;
    }

    /**
     * Adds without replacing, so an existing fragment in the frame stays beneath the new one.
     */
    public void addFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.add(getFragmentContainerID(), fragment);
            transaction.commit();
        }
    }

    public static void launchGenericSetActivity(Context context, String jsonNameInterpreter, GenericFragmentUtil.DataSourceHolder dataSourceHolder, GenericSetActivityOptions options) {
        // No UI builder screen id is sent on this path, only an empty string.
        launchGenericSetActivityWithScreenId(context, dataSourceHolder, jsonNameInterpreter, options.getTitle(), options.getScreenType(), options.getAnalyticsScreenName(), "");
    }

    public static void launchGenericSetActivityWithScreenId(Context context, GenericFragmentUtil.DataSourceHolder dataSourceHolder, GenericSetActivityOptions options, String uiBuilderScreenId) {
        // An empty jsonNameInterpreter makes the configuration key fall back to the holder's ui
        // tag.
        launchGenericSetActivityWithScreenId(context, dataSourceHolder, "", options.getTitle(), options.getScreenType(), options.getAnalyticsScreenName(), uiBuilderScreenId);
    }

    public static void launchGenericSetActivityWithScreenId(Context context,
                                                             GenericFragmentUtil.DataSourceHolder dataSourceHolder,
                                                             String jsonNameInterpreter, String title,
                                                             String analyticsScreenType, String analyticsScreenName,
                                                             String uiBuilderScreenId) {
        Intent intent = new Intent(context, GenericSetActivity.class);

        // Done before serialization so the JSON extra carries the holder after NavigationUtils has
        // processed it.
        NavigationUtils.setIdIfCollectionExist(dataSourceHolder);

        intent.putExtra(GenericSetActivity.DATA_SOURCE_CONFIGURATION, SerializationUtils.toJson(dataSourceHolder, GenericFragmentUtil.DataSourceHolder.class));
        // The holder must be non-null when jsonNameInterpreter is empty, since its ui tag is read;
        // e.g. "" with ui tag "tlc" stores "tlc".
        intent.putExtra(GenericSetActivity.JSON_CONFIGURATION_KEY, StringUtil.isEmpty(jsonNameInterpreter) ? dataSourceHolder.getUiTag() : jsonNameInterpreter);

        intent.putExtra("analytics_screen_name", analyticsScreenName);
        intent.putExtra("analytics_screen_type", analyticsScreenType);
        intent.putExtra("ui_builder_screen_id", uiBuilderScreenId);

        // The title extra is set only when non-null; onCreate also ignores an empty one.
        if (title != null) {
            intent.putExtra(GenericSetActivity.TITLE_KEY, title);
        }

        // From an activity the screen is started for a result with request code UrlSchemeUtil.CATEGORY_REQUEST_CODE. From any
        // other context it needs NEW_TASK to start at all.
        if (context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent, UrlSchemeUtil.CATEGORY_REQUEST_CODE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
