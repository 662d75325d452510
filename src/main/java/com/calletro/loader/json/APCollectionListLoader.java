/*
 * Loads the list of a broadcaster's collections in a single request, parsed into an
 * APCollectionListWrapper.
 */
package com.calletro.loader.json;

import com.calletro.model.APCollectionListWrapper;
import com.calletro.util.asynctask.AsyncTaskListener;

/** The broadcaster's collections. */
public class APCollectionListLoader extends APJsonLoader<APCollectionListWrapper> {
    private final String accountId, broadcasterId;

    /**
     * Unlike most loaders in this package, this one takes the listener as its last argument.
     */
    public APCollectionListLoader(String accountId, String broadcasterId, AsyncTaskListener<APCollectionListWrapper> listener) {
        super(listener, APCollectionListWrapper.class);
        this.accountId = accountId;
        this.broadcasterId = broadcasterId;
    }

    @Override
    protected String getPath() {
        // Account 1 and broadcaster 2 give "api/v1/accounts/1/broadcasters/2/collections.json".
        return "api/v1/accounts/" + accountId + "/broadcasters/" + broadcasterId + "/collections.json";
    }
}
