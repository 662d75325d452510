/*
 * Loads one category as an APCategory, using a path that nests it under its account and
 * broadcaster.
 */
package com.calletro.loader.json;

import com.calletro.model.APCategory;
import com.calletro.util.asynctask.AsyncTaskListener;

/** A category with its children. */
public class APCategoryLoader extends APJsonLoader<APCategory> {
    private final String categoryId, accountId, broadcasterId;

    public APCategoryLoader(AsyncTaskListener listener, String categoryId, String accountId, String broadcasterId) {
        super(listener, APCategory.class);
        this.categoryId = categoryId;
        this.accountId = accountId;
        this.broadcasterId = broadcasterId;
    }

    @Override
    protected String getPath() {
        // Account 1, broadcaster 2 and category 3 give
        // "api/v1/accounts/1/broadcasters/2/categories/3.json"; a null id shows up as "null" in
        // the path.
        return "api/v1/accounts/" + accountId + "/broadcasters/" + broadcasterId + "/categories/" + categoryId + ".json";
    }
}
