/*
 * Fetches one account's timelines through StarsJsonLoader, which parses them with Gson into a List
 * of APTimeline.
 */
package com.calletro.stars.commons.loader;

import com.calletro.stars.commons.model.APTimeline;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** The feed timelines of a cross-domain account. */
public class TimelinesLoader extends StarsJsonLoader {
    public TimelinesLoader(String accountsId, AsyncTaskListener listener) {
        // The anonymous TypeToken subclass keeps the generic element type, which List.class alone
        // would lose.
        super("/accounts/" + accountsId + "/timelines.json", new TypeToken<List<APTimeline>>() {}.getType(), listener);
    }
}
