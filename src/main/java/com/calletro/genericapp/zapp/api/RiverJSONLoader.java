/*
 * Fetches the screens JSON from a URL and parses it into a list of ZappScreen, emitting that list
 * once per subscription. The GET runs on the subscribing thread, so callers choose the thread with
 * subscribeOn.
 */
package com.calletro.genericapp.zapp.api;

import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.ConnectionManager;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;

/** The screens ("rivers") of an app build, as one emission of the parsed list. */
public class RiverJSONLoader extends Observable<List<ZappScreen>> {

    public RiverJSONLoader(final String url) {
        super(subscriber -> {
            try {
                // The request runs anew for each subscriber, so two subscriptions mean two
                // downloads.
                List<ZappScreen> screens = SerializationUtils.fromJson(ConnectionManager.doGet(url, null),
                        new TypeToken<List<ZappScreen>>() { }.getType());
                subscriber.onNext(screens);
                subscriber.onCompleted();
            } catch (Exception e) {
                // A failure in either the request or the parsing ends the stream here, before any
                // onNext is emitted.
                subscriber.onError(e);
            }
        });
    }
}
