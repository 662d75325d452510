/*
 * Gson-mapped player settings: seek step, retry count, a script URL and id, a uiconf id, a nested
 * Youbora config and the Kaltura player's MediaEntryCacheConfig. Each @SerializedName binds a
 * field to its exact JSON key. @Expose only has an effect when Gson is built to exclude fields
 * without it. A key missing from the JSON leaves its field at 0 or null.
 */
package com.dalbenix.sott.models.dms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.kaltura.tvplayer.config.MediaEntryCacheConfig;

public class DmsPlayerConfig {

    /**
     * JSON key "SeekMS"; the capitalised Java field name is bound by the annotation, so renaming
     * the field does not change the wire format.
     */
    @SerializedName("SeekMS")
    @Expose
    private int SeekMS;

    @SerializedName("RetriesOnError")
    @Expose
    private int RetriesOnError;

    @SerializedName("SCRIPT_URL")
    @Expose
    private String scriptURL;

    @SerializedName("SCRIPT_ID")
    @Expose
    private String scriptId;

    @SerializedName("uiconf_id")
    @Expose
    private String uiconfId;

    /**
     * Deserialised as a nested object into DmsYouboraConfig; stays null when the "Youbora" key is
     * absent.
     */
    @SerializedName("Youbora")
    @Expose
    private DmsYouboraConfig youboraConfig;

    /**
     * A library type filled directly by Gson, so the JSON under this key must follow that class's
     * field names.
     */
    @SerializedName("MediaEntryCacheConfig")
    @Expose
    private MediaEntryCacheConfig mediaEntryCacheConfig;

    public int getSeekMS() {
        return SeekMS;
    }

    public void setSeekMS(int seekMS) {
        SeekMS = seekMS;
    }

    public int getRetriesOnError() {
        return RetriesOnError;
    }

    public void setRetriesOnError(int retriesOnError) {
        RetriesOnError = retriesOnError;
    }

    public String getScriptURL() {
        return scriptURL;
    }

    public void setScriptURL(String scriptURL) {
        this.scriptURL = scriptURL;
    }

    public String getScriptId() {
        return scriptId;
    }

    public void setScriptId(String scriptId) {
        this.scriptId = scriptId;
    }

    public String getUiconfId() {
        return uiconfId;
    }

    public void setUiconfId(String uiconfId) {
        this.uiconfId = uiconfId;
    }

    public DmsYouboraConfig getYouboraConfig() {
        return youboraConfig;
    }

    public void setYouboraConfig(DmsYouboraConfig youboraConfig) {
        this.youboraConfig = youboraConfig;
    }

    public MediaEntryCacheConfig getMediaEntryCacheConfig() {
        return mediaEntryCacheConfig;
    }

    public void setMediaEntryCacheConfig(MediaEntryCacheConfig mediaEntryCacheConfig) {
        this.mediaEntryCacheConfig = mediaEntryCacheConfig;
    }
}
