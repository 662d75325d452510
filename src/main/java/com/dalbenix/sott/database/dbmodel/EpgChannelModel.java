package com.dalbenix.sott.database.dbmodel;

/** A cached EPG channel: its id and its metadata as JSON. */
public class EpgChannelModel {
    private String channelId;
    private String epgChannelMetaData;

    public String getChannelId() { return channelId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }
    public String getEpgChannelMetaData() { return epgChannelMetaData; }
    public void setEpgChannelMetaData(String epgChannelMetaData) { this.epgChannelMetaData = epgChannelMetaData; }
}
