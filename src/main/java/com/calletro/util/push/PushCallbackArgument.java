/*
 * Collects a bridge command's outcome and serialises it as JSON: a success flag, an error text
 * when one is set, and the collected tags.
 */
package com.calletro.util.push;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The reply of a push-tag bridge command: success, or the error; the tags read. */
public class PushCallbackArgument {
    private String errorMessage;
    /**
     * Tags only accumulate: addTags ignores null and appends in order, keeping duplicates.
     */
    private final List<String> tags = new ArrayList<>();

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void addTags(List<String> tags) {
        if (tags != null) this.tags.addAll(tags);
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // success is true exactly when no error message was set, e.g. setErrorMessage("x")
            // with no tags gives {"success":false,"error":"x","tags":[]}.
            json.put("success", errorMessage == null);
            if (errorMessage != null) json.put("error", errorMessage);
            json.put("tags", new JSONArray(tags));
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
