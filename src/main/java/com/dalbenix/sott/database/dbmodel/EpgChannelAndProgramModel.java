/*
 * Groups one channel id with its channel model and the list of its program models as plain getter
 * and setter state; nothing ties the id to the channel model's own data.
 */
package com.dalbenix.sott.database.dbmodel;

import com.dalbenix.sott.models.epg.EpgChannelsModel;
import com.dalbenix.sott.models.epg.EpgProgramsModel;

import java.util.ArrayList;

/** A cached channel with the programs read for it. */
public class EpgChannelAndProgramModel {
    private String epgChannelId;
    private EpgChannelsModel epgChannelsModel;
    private ArrayList<EpgProgramsModel> epgProgramsModelArrayList;

    public String getEpgChannelId() { return epgChannelId; }
    public void setEpgChannelId(String epgChannelId) { this.epgChannelId = epgChannelId; }
    public EpgChannelsModel getEpgChannelsModel() { return epgChannelsModel; }
    public void setEpgChannelsModel(EpgChannelsModel epgChannelsModel) { this.epgChannelsModel = epgChannelsModel; }
    /**
     * Returns the stored list itself rather than a copy, so edits by the caller change this model;
     * it is null until the setter runs.
     */
    public ArrayList<EpgProgramsModel> getEpgProgramsModelArrayList() { return epgProgramsModelArrayList; }
    public void setEpgProgramsModelArrayList(ArrayList<EpgProgramsModel> list) { this.epgProgramsModelArrayList = list; }
}
