/*
 * Counts votes per question in the Firebase Realtime Database, at the node storeHouse/question_id.
 * answerQuestion adds the request's vote_count to that node inside a transaction, and
 * isQuestionAnswered reads the node once. Both send their result to the given listener as a JSON
 * string: {"success":true,"answer_count":n} through onTaskComplete, or {"success":false} as the
 * message of an Exception passed to handleException. Before either touches the database it runs
 * isDeviceBlocked, which reads the merged plugin configuration and may show an alert on the stored
 * context, so setPluginConfiguration and setContext are meant to run before the query methods.
 */
package com.calletro.multivote;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.calletro.plugin_manager.ultimate_question.UltimateQuestionDbInterface;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StartHere implements UltimateQuestionDbInterface {

    private static final String TAG = "MultiVote";

    /**
     * Starts empty, so until a configuration arrives no block_fake_devices flag is set and no
     * device is blocked.
     */
    private Map<String, String> pluginConfiguration = new HashMap<>();

    /**
     * Held weakly so this object does not keep the Context alive; get() returns null once it is
     * collected, and showBlockedAlert then skips the alert.
     */
    private WeakReference<Context> context;

    /**
     * Throws JSONException when question_id or vote_count is missing or has the wrong type, but a
     * blocked device is failed before extraData is read. Example: a stored 5 and a vote_count of 2
     * commit 7, and the listener gets answer_count 7.
     */
    @Override
    public void answerQuestion(final String storeHouse,
                               final JSONObject extraData,
                               final AsyncTaskListener<String> listener)
            throws JSONException {

        if (isDeviceBlocked()) {
            reportFailure(listener);
            return;
        }

        // The count is added as given, so zero or a negative value is stored just the same.
        final int voteCount = extraData.getInt("vote_count");
        final FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        final DatabaseReference databaseReference = firebaseDatabase.getReference();
        final String questionId = extraData.getString("question_id");

        final DatabaseReference questionReference = databaseReference.child(storeHouse).child(questionId);

        // The read and the write run as one transaction, so concurrent votes are retried against
        // the latest stored count and no increment is lost.
        questionReference.runTransaction(new Transaction.Handler() {
            // Firebase may call this more than once, possibly first with no local data, so the
            // null branch can run before the real stored value is seen.
            @Override
            public Transaction.Result doTransaction(MutableData currentData) {
                // If the stored value is not an integer, getValue throws inside the transaction.
                Integer currentAnswerCount = currentData.getValue(Integer.class);
                // Null when the node does not exist yet, so the first vote creates it with
                // vote_count as its value.
                if (currentAnswerCount != null) {
                    currentData.setValue(currentAnswerCount + voteCount);
                } else {
                    currentData.setValue(voteCount);
                }
                return Transaction.success(currentData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed,
                                   DataSnapshot dataSnapshot) {
                // A transaction that hits an error or is not committed is reported as a plain
                // failure with no detail from the DatabaseError.
                if (databaseError != null || !committed || dataSnapshot == null) {
                    reportFailure(listener);
                    return;
                }
                final JSONObject successResult = new JSONObject();
                try {
                    successResult.put("success", true);
                    // The snapshot holds the value that was committed, so answer_count is the new
                    // total after this vote.
                    successResult.put("answer_count", dataSnapshot.getValue(Integer.class));
                    listener.onTaskComplete(successResult.toString());
                } catch (JSONException e) {
                    reportFailure(listener);
                }
            }
        });
    }

    /**
     * Every failure path, from a blocked device to a database error, reaches the listener only as
     * this one {"success":false} message.
     */
    private void reportFailure(final AsyncTaskListener<String> listener) {
        final JSONObject failureResult = new JSONObject();
        try {
            failureResult.put("success", false);
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }

        listener.handleException(new Exception(failureResult.toString()));
    }

    @Override
    public void isQuestionAnswered(final String storeHouse,
                                   final JSONObject extraData,
                                   final AsyncTaskListener<String> listener)
            throws JSONException {

        if (isDeviceBlocked()) {
            reportFailure(listener);
            return;
        }

        final FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        final DatabaseReference databaseReference = firebaseDatabase.getReference();
        final String questionId = extraData.getString("question_id");

        final DatabaseReference questionReference = databaseReference.child(storeHouse).child(questionId);

        // A single-value listener reads once and then unregisters itself, so later vote changes
        // are not pushed to this listener.
        questionReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                final JSONObject result = new JSONObject();
                try {
                    result.put("success", true);
                    // A missing node reports 0; an existing one is passed as Firebase returns it,
                    // for example a Long for a whole number.
                    result.put("answer_count", dataSnapshot.exists() ? dataSnapshot.getValue() : 0);
                    listener.onTaskComplete(result.toString());
                } catch (JSONException e) {
                    reportFailure(listener);
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                reportFailure(listener);
            }
        });
    }

    @Override
    public void setContext(final Context context) {
        // Each call replaces the earlier reference.
        this.context = new WeakReference<>(context);
    }

    @Override
    public void setPluginConfiguration(final Map<String, String> pluginConfiguration) {
        // Merges into the stored map, so keys absent from the new map keep their earlier values.
        this.pluginConfiguration.putAll(pluginConfiguration);
    }

    /**
     * Blocking happens only when block_fake_devices is exactly "1" and the device is an emulator
     * or rooted. Example: with that flag, no block_alert_text and an emulator, the default message
     * is shown and true is returned. Showing the alert is a side effect of this check.
     */
    private boolean isDeviceBlocked() {
        final boolean isRequiredToBlockFakeDevices =
                "1".equals(pluginConfiguration.get("block_fake_devices"));
        final String blockAlertText = pluginConfiguration.get("block_alert_text");

        // Short-circuit order means the device checks run only when the flag is on.
        if (isRequiredToBlockFakeDevices && isUnauthorizedDevice()) {
            final String alertText = StringUtil.isEmpty(blockAlertText) ?
                    "You cannot vote from this device, please use a different one" :
                    blockAlertText;
            showBlockedAlert(alertText);
            return true;
        }

        return false;
    }

    private boolean isUnauthorizedDevice() {
        return DeviceUtil.isEmulator() || DeviceUtil.isRooted();
    }

    /**
     * Not cancelable, so back presses and outside taps do not dismiss it; only the OK button does.
     */
    private void showBlockedAlert(final String message) {
        if (context.get() == null) return;
        new AlertDialog.Builder(context.get())
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", (DialogInterface dialog, int which) -> dialog.dismiss())
                .show();
    }
}
