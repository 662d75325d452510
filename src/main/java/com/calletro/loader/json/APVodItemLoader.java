/*
 * Loads one VOD item as an APVodItem by its account, broadcaster and item id.
 */
package com.calletro.loader.json;

import com.calletro.model.APVodItem;
import com.calletro.util.asynctask.AsyncTaskListener;

/** One VOD item with its stream. */
public class APVodItemLoader extends APJsonLoader<APVodItem> {
    private final String vodItemId, accountId, broadcasterId;

    public APVodItemLoader(AsyncTaskListener listener, String vodItemId, String accountId, String broadcasterId) {
        super(listener, APVodItem.class);
        this.vodItemId = vodItemId;
        this.accountId = accountId;
        this.broadcasterId = broadcasterId;
    }

    @Override
    protected String getPath() {
        // Account 1, broadcaster 2 and item 5 give
        // "api/v1/accounts/1/broadcasters/2/vod_items/5.json".
        return "api/v1/accounts/" + accountId + "/broadcasters/" + broadcasterId + "/vod_items/" + vodItemId + ".json";
    }
}
