/*
 * Loads one channel as an APChannel, using a path built from the account, broadcaster and channel
 * ids.
 */
package com.calletro.loader.json;

import com.calletro.model.APChannel;
import com.calletro.util.asynctask.AsyncTaskListener;

/** A channel with its current and next programme. */
public class APChannelLoader extends APJsonLoader<APChannel> {
    private final String channelId, accountId, broadcasterId;

    public APChannelLoader(AsyncTaskListener<APChannel> listener, String channelId, String accountId, String broadcasterId) {
        super(listener, APChannel.class);
        this.channelId = channelId;
        this.accountId = accountId;
        this.broadcasterId = broadcasterId;
    }

    @Override
    protected String getPath() {
        // The ids are concatenated as given, without encoding, e.g.
        // "api/v1/accounts/1/broadcasters/2/channels/7.json".
        return "api/v1/accounts/" + accountId + "/broadcasters/" + broadcasterId + "/channels/" + channelId + ".json";
    }
}
