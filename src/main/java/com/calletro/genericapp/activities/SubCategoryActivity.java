/*
 * Shows a sub-category screen. The static launch helper packs the name, id, colour, banner id and
 * analytics screen name into the intent, and onCreate reads them back. When an id is present,
 * onCreate parses component metadata chosen by device type and points it at that id. It then
 * builds a list, recycler or grid layout from that metadata, puts the layout in the content
 * container, and tints tagged views with the category colour. onResume reports the screen view to
 * analytics, reusing the screen name from the intent.
 */
package com.calletro.genericapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.components.views.GridLayout;
import com.calletro.genericapp.components.views.RecyclerListLayout;
import com.calletro.genericapp.components.views.StandAloneComponentLayout;
import com.calletro.genericapp.utils.ColorUtil;
import com.calletro.genericapp.utils.GenericAppUIUtil;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.ui.APUIUtils;

public class SubCategoryActivity extends GenericBaseFragmentActivity {

    public static final String SMARTPHONE_METADATA_JSON_KEY = "subCategorySmartphoneMetaData";
    public static final String TABLET_METADATA_JSON_KEY = "subCategoryTabletMetaData";

    private ComponentMetaData metaData;
    private ViewGroup contentContainer;
    private String screenName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class onCreate sets the layout and the toolbar, so it must run first; the
        // setTitle and findViewById calls below depend on it.
        super.onCreate(savedInstanceState);

        // set screen orientation and hide the status bar
        APUIUtils.setOrientation(this);
        APUIUtils.hidingStatusBar(this);

        final String bannerIDStr = getIntent().getStringExtra("subcategory_banner_id_key");
        // The banner id from the intent is loaded here, and the base class onResume later calls
        // initBanner again with the id cached in AdCacheManager.
        initBanner(bannerIDStr);

        final String categoryName = getIntent().getStringExtra("subcategory_name_key");
        if (!StringUtil.isEmpty(categoryName)) {
            // An empty or missing name leaves the toolbar title unchanged.
            setTitle(categoryName);
        }

        final String id = getIntent().getStringExtra("category_id_key");
        this.screenName = getIntent().getStringExtra("analytics_screen_name");

        // Without a category id, no metadata is parsed and the content container keeps whatever
        // the layout defines.
        if (!StringUtil.isEmpty(id)) {

            metaData = getSubCategoryMetadata(this);
            // Metadata is parsed fresh on each call, so setting the data source id changes only
            // this screen's instance.
            metaData.setDataSourceId(id);
            contentContainer = findViewById(R.id.content_container);
            StandAloneComponentLayout componentContainer = null;
            // The extras are known to exist here because the id extra was just found non-empty.
            String categoryColor = getIntent().getExtras().getString("category_color_key");

            // Component types other than these three add no view, and componentContainer stays
            // null.
            switch (metaData.getComponentType()) {

                case RECYCLER_VIEW:
                    componentContainer = new RecyclerListLayout(this, null);
                    ((RecyclerListLayout) componentContainer).init(metaData);
                    ((RecyclerListLayout) componentContainer).load();

                    if (null != contentContainer) {
                        // Existing children are cleared so only the built component shows; if the
                        // container is missing, the component is still built and loaded but never
                        // displayed.
                        contentContainer.removeAllViews();
                        contentContainer.addView(componentContainer);
                    }

                    break;
                case LIST:
                    componentContainer = new RecyclerListLayout(this, null);
                    ((RecyclerListLayout) componentContainer).init(metaData);

                    RecyclerView listV = componentContainer.findViewById(R.id.listV);
                    // Only the list case sets a vertical LinearLayoutManager on the inner
                    // RecyclerView, and it does so after init and before load.
                    listV.setLayoutManager(new LinearLayoutManager(this));
                    ((RecyclerListLayout) componentContainer).load();

                    if (null != contentContainer) {
                        contentContainer.removeAllViews();
                        contentContainer.addView(componentContainer);
                    }

                    break;
                case GRID:
                    componentContainer = new GridLayout(this, null);
                    ((GridLayout) componentContainer).init(metaData);
                    ((GridLayout) componentContainer).load();

                    if (null != contentContainer) {
                        contentContainer.removeAllViews();
                        contentContainer.addView(componentContainer);
                    }

                    break;
            }

            ComponentsUtil.setComponentBackgroundColor(this, metaData, categoryColor, componentContainer);
            // Every view under the content root tagged "CMS_color_1" is given the category colour.
            GenericAppUIUtil.setViewColor(GenericAppUIUtil.getViewsByTag(getWindow().getDecorView().findViewById(android.R.id.content), "CMS_color_1"), ColorUtil.getColorFromString(categoryColor));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, a latest screen name of "Show - News" is reported as "News"; both branches
        // pass the intent's analytics screen name along with it.
        if (AnalyticsAgentUtil.getLatestScreenName().contains("Show - ")) {
            // report the latest screen name without its "Show - " prefix
            AnalyticsAgentUtil.setScreenView(AnalyticsAgentUtil.getLatestScreenName().replace("Show - ", ""), screenName);
        } else {
            AnalyticsAgentUtil.setScreenView("Generic Category", screenName);
        }

    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.subcategory_screen_layout;
    }

    private ComponentMetaData getSubCategoryMetadata(Context context) {

        ComponentMetaData metaData;

        boolean isTablet = APUIUtils.shouldUseTabletBehavior();
        // For example, on a tablet the metadata is read under "subCategoryTabletMetaData", and on
        // a phone under "subCategorySmartphoneMetaData".
        String jsonKey = isTablet ? TABLET_METADATA_JSON_KEY : SMARTPHONE_METADATA_JSON_KEY;
        String jsonStr = GenericFragmentUtil.loadCompositeMetaData(context, jsonKey);

        metaData = SerializationUtils.fromJson(jsonStr, ComponentMetaData.class);

        return metaData;
    }


    /**
     * The extra keys must match the ones onCreate reads, and an empty id opens a screen with no
     * component.
     */
    public static void launchSubCategoryActivity(Context context, String id, String subcategory_name, String category_color_str, String banner_id, String screenName) {

        Intent intent = new Intent(context, SubCategoryActivity.class);

        intent.putExtra("subcategory_name_key", subcategory_name);
        intent.putExtra("category_id_key", id);
        intent.putExtra("category_color_key", category_color_str);
        intent.putExtra("subcategory_banner_id_key", banner_id);

        intent.putExtra("analytics_screen_name", screenName);

        // From an Activity the screen is started for a result with request code UrlSchemeUtil.CATEGORY_REQUEST_CODE; other
        // contexts use a plain start because they cannot receive results.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, UrlSchemeUtil.CATEGORY_REQUEST_CODE);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public int getFragmentContainerID() {
        return -1;
    }

}
