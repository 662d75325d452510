/*
 * Turns the atom category and atom feed requests of the URL-scheme handling into generic set
 * screens. Both entry points call open. It wraps the category id or feed URL in a data source
 * holder of the matching type. It then hands the holder to GenericSetActivity, together with the
 * scheme's "title" and "screenname" parameters.
 */
package com.calletro.genericapp.configuration.urlscheme;

import android.content.Context;

import com.calletro.genericapp.activities.GenericSetActivity;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.util.UrlScheme.UrlSchemeAtomHandlerI;

import java.util.Map;

/** Opens an atom category or feed of a URL scheme as a generic set screen. */
public class UrlSchemeAtomHandler implements UrlSchemeAtomHandlerI {
    @Override
    public void loadAtomCategory(Context context, Map<String, String> params, String categoryId) {
        open(context, ComponentMetaData.DataSourceType.CATEGORY, categoryId, params);
    }

    @Override
    public void loadAtomFeed(Context context, Map<String, String> params, String feedUrl) {
        open(context, ComponentMetaData.DataSourceType.ATOM_FEED, feedUrl, params);
    }

    private void open(Context context, ComponentMetaData.DataSourceType type, String id, Map<String, String> params) {
        // The type is passed by its enum name, and DataSourceHolder's constructor turns it back
        // into the type. params must not be null; a missing "screenname" or "title" key simply
        // passes null on.
        GenericFragmentUtil.DataSourceHolder holder = new GenericFragmentUtil.DataSourceHolder(type.name(), id, "", params.get("screenname"));
        GenericSetActivity.launchGenericSetActivityWithScreenId(context, holder, "", params.get("title"), null, params.get("screenname"), "");
    }
}
