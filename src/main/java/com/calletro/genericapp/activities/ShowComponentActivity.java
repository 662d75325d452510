/*
 * Starts the generic set screen for a show. The category id goes into a data source holder of type
 * CATEGORY, which is serialised to JSON. The "show" configuration key, the title, the colour and
 * an optional external id go along with it. The shorter launcher passes a null external id. All
 * keys except COLOR and EXTERNAL_ID are inherited from GenericSetActivity.
 */
package com.calletro.genericapp.activities;

import android.content.Context;
import android.content.Intent;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.util.serialization.SerializationUtils;

/** A show: the generic set screen of its category, in the show's colour. */
public class ShowComponentActivity extends GenericSetActivity {
    public static final String COLOR = "color";
    public static final String EXTERNAL_ID = "external_id";

    public static void launchComponentCategoryActivity(Context context, String title, String categoryId, String color, String screenName) {
        launchComponentCategoryActivity(context, title, categoryId, color, screenName, null);
    }

    public static void launchComponentCategoryActivity(Context context, String title, String categoryId, String color,
                                                       String screenName, String externalId) {
        GenericFragmentUtil.DataSourceHolder holder = new GenericFragmentUtil.DataSourceHolder(
                ComponentMetaData.DataSourceType.CATEGORY.name(), categoryId, "", screenName);
        Intent intent = new Intent(context, ShowComponentActivity.class);
        // The holder travels as a JSON string made by SerializationUtils, so the receiving side
        // must parse it back with the same DataSourceHolder class.
        intent.putExtra(DATA_SOURCE_CONFIGURATION, SerializationUtils.toJson(holder, GenericFragmentUtil.DataSourceHolder.class));
        intent.putExtra(JSON_CONFIGURATION_KEY, "show");
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(COLOR, color);
        intent.putExtra(EXTERNAL_ID, externalId);
        context.startActivity(intent);
    }
}
