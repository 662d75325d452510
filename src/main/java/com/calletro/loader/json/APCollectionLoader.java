/*
 * Loads one collection with its items as an APCollection, given the account, broadcaster and
 * collection ids.
 */
package com.calletro.loader.json;

import com.calletro.model.APCollection;
import com.calletro.util.asynctask.AsyncTaskListener;

/** A collection with its items. */
public class APCollectionLoader extends APJsonLoader<APCollection> {
    private final String accountId, broadcasterId, collectionId;

    /**
     * The ids come first and the listener last, the same order as in APCollectionListLoader.
     */
    public APCollectionLoader(String accountId, String broadcasterId, String collectionId, AsyncTaskListener listener) {
        super(listener, APCollection.class);
        this.accountId = accountId;
        this.broadcasterId = broadcasterId;
        this.collectionId = collectionId;
    }

    @Override
    protected String getPath() {
        // Broadcaster 2 and collection 9 end the path in ".../broadcasters/2/collections/9.json".
        return "api/v1/accounts/" + accountId + "/broadcasters/" + broadcasterId + "/collections/" + collectionId + ".json";
    }
}
