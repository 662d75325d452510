package com.calletro.genericapp.viewholders;

import com.calletro.model.APChannel;

/** A channel row's channel, and whether its next program was fetched. */
public class ChannelHolder {
    private final APChannel channel;
    private boolean updated;

    public ChannelHolder(APChannel channel) {
        this.channel = channel;
    }

    public APChannel getChannel() {
        return channel;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }
}
