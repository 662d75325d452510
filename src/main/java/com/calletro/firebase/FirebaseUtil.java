/*
 * Fetches Firebase Remote Config once per process and turns the keys under a caller's prefix into
 * a map from each key's string value to the number parsed from the key's suffix.
 * getFirebaseProperties wraps its listener in a RemoteConfigCallback and passes it to
 * requestRemoteConfig, which adds it to the static pendingCallbacks queue. Only the request that
 * finds the queue empty starts a fetch. Later requests wait in the queue until notifySuccess or
 * notifyFailure calls each queued callback once and clears the list. A successful config is cached
 * in remoteConfig, and an exception while starting a fetch makes every later request fail at once.
 */
package com.calletro.firebase;

import android.util.Log;

import com.calletro.util.APLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class FirebaseUtil {
    public static String TAG = FirebaseUtil.class.getSimpleName();

    private static FirebaseRemoteConfig remoteConfig;
    private static ArrayList<RemoteConfigCallback> pendingCallbacks = new ArrayList<>();
    /**
     * Starts true and is set to false only in the catch block of requestRemoteConfig; after that,
     * every request is failed without calling Firebase.
     */
    private static boolean enabled = true;

    public interface FirebasePropertiesListener {
        void onFirebasePropertiesLoadingSuccess(HashMap<String, Integer> properties);

        void onFirebasePropertiesLoadingFailure();
    }

    public static void getFirebaseProperties(final String prefix, final FirebasePropertiesListener listener) {
        requestRemoteConfig(new RemoteConfigCallback() {

            @Override
            public void onSuccess(FirebaseRemoteConfig config) {
                HashMap<String, Integer> firebaseProperties = collectProperties(prefix, config);
                listener.onFirebasePropertiesLoadingSuccess(firebaseProperties);
            }

            @Override
            public void onFailure() {
                listener.onFirebasePropertiesLoadingFailure();
            }
        });
    }

    private static void requestRemoteConfig(RemoteConfigCallback callback) {
        if (!enabled) {
            // The callback is queued before notifyFailure runs, so it is failed along with any
            // callbacks that are still waiting on a fetch.
            pendingCallbacks.add(callback);
            notifyFailure();
            return;
        }
        if (remoteConfig != null) {
            // With a cached config, this callback and any queued ones are answered at once without
            // a new fetch.
            pendingCallbacks.add(callback);
            notifySuccess(remoteConfig);
        } else {
            try {
                // The queue is empty only when no fetch is running, so the first caller starts one
                // and later callers just wait. For example, three calls before the fetch returns:
                // the first fetches, the next two are queued, and all three are notified together.
                boolean registerAsListener = pendingCallbacks.isEmpty();
                pendingCallbacks.add(callback);
                if (registerAsListener) {
                    final FirebaseRemoteConfig instance = FirebaseRemoteConfig.getInstance();
                    FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
                    instance.setConfigSettingsAsync(configSettings);
                    // Use 0 to refresh every time.
                    instance.fetch(0).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                instance.activate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                                    @Override
                                    public void onComplete(Task<Boolean> activateTask) {
                                        // The cache is set once activation completes, whatever
                                        // activation returned, so later requests are served from
                                        // memory and skip fetching.
                                        remoteConfig = instance;
                                        notifySuccess(remoteConfig);
                                    }
                                });
                            } else {
                                // remoteConfig stays null after a failed fetch, so the next
                                // request starts a fresh fetch.
                                handleFetchFailure();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                Log.e(TAG, e.getLocalizedMessage());
                // The exception turns fetching off for the rest of the process; callbacks already
                // queued are failed by the next line.
                enabled = false;
                notifyFailure();
            }
        }
    }

    static private void handleFetchFailure() {
        notifyFailure();
    }

    /**
     * Builds a map whose key is each matching entry's string value and whose value is the integer
     * left after every occurrence of prefix is removed from the key name. For example, prefix
     * "banner_" and key "banner_320" holding "top" give "top" → 320.
     */
    private static HashMap<String, Integer> collectProperties(String prefix, FirebaseRemoteConfig config) {
        HashMap<String, Integer> firebaseProperties = new HashMap<>();
        Set<String> keys = config.getKeysByPrefix(prefix);
        for (String key : keys) {
            try {
                // If two keys hold the same string, only the one visited last stays, and the order
                // of the key set is not defined. Keys whose remainder is not a whole number are
                // logged and skipped.
                Integer value = Integer.parseInt(key.replace(prefix, ""));
                String layoutKey = config.getString(key);
                firebaseProperties.put(layoutKey, value);
            } catch (NumberFormatException e) {
                APLogger.error(TAG, "failed to parse dimension from key " + key);
            }
        }
        return firebaseProperties;
    }

    private static void notifySuccess(FirebaseRemoteConfig config) {
        for (RemoteConfigCallback callback : pendingCallbacks) {
            callback.onSuccess(config);
        }
        // The list is cleared after the loop, so each callback is notified exactly once.
        pendingCallbacks.clear();
    }

    private static void notifyFailure() {
        for (RemoteConfigCallback callback : pendingCallbacks)
            callback.onFailure();
        pendingCallbacks.clear();
    }

    private interface RemoteConfigCallback {
        void onSuccess(FirebaseRemoteConfig config);

        void onFailure();
    }
}
