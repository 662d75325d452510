package com.dalbenix.sott.database.dbmodel;

import com.dalbenix.sott.models.epg.EpgProgramsModel;

import java.util.List;

/** The programs of one channel for one day, with the ETag and day time stamp they came with. */
public class EpgProgramModel {
    private String epgChannelId;
    private List<EpgProgramsModel> programMetaData;
    private String eTag;
    private long timeStamp;

    public String getEpgChannelId() { return epgChannelId; }
    public void setEpgChannelId(String epgChannelId) { this.epgChannelId = epgChannelId; }
    public List<EpgProgramsModel> getProgramMetaData() { return programMetaData; }
    public void setProgramMetaData(List<EpgProgramsModel> programMetaData) { this.programMetaData = programMetaData; }
    public String getETag() { return eTag; }
    public void setETag(String eTag) { this.eTag = eTag; }
    public long getTimeStamp() { return timeStamp; }
    public void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }
}
