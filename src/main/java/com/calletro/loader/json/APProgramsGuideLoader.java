/*
 * Loads a channel's programme guide for one day as an APProgramsGuide, with the day as the last
 * part of the path.
 */
package com.calletro.loader.json;

import com.calletro.model.APProgramsGuide;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A channel's programmes on one day. */
public class APProgramsGuideLoader extends APJsonLoader<APProgramsGuide> {
    private final String channelId, accountId;
    private final Date date;

    public APProgramsGuideLoader(AsyncTaskListener<APProgramsGuide> listener, String channelId, String accountId, Date date) {
        super(listener, APProgramsGuide.class);
        this.channelId = channelId;
        this.accountId = accountId;
        this.date = date;
    }

    @Override
    protected String getPath() {
        // The date is written as yyyy-MM-dd in the device's default time zone, so the same Date
        // can name a different day in another zone; Locale.US keeps the digits ASCII.
        return "api/v1/accounts/" + accountId + "/channels/" + channelId + "/programs/"
                + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date) + ".json";
    }
}
