/*
 * UQPluginManager matches plugins against this contract. Before returning a match it calls
 * setContext and, when a configuration exists, setPluginConfiguration; results then arrive
 * asynchronously as strings through AsyncTaskListener.
 */
package com.calletro.plugin_manager.ultimate_question;

import android.content.Context;

import com.calletro.util.asynctask.AsyncTaskListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** A plugin that stores the answers to the app's questions and polls. */
public interface UltimateQuestionDbInterface {
    void answerQuestion(String storeHouse, JSONObject extraData, AsyncTaskListener<String> listener) throws JSONException;

    void isQuestionAnswered(String storeHouse, JSONObject extraData, AsyncTaskListener<String> listener) throws JSONException;

    void setContext(Context context);

    void setPluginConfiguration(Map<String, String> pluginConfiguration);
}
