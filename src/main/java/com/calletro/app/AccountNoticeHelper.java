package com.calletro.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.calletro.model.APAccount;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

/**
 * The account's notices to this app build: the app is deprecated (blocked), or a newer version is required
 * (update before use). Both dialogs keep the user out of the app.
 */
public class AccountNoticeHelper {
    private final Activity activity;
    private final APAccount account;

    public AccountNoticeHelper(Activity activity, APAccount account) {
        this.activity = activity;
        this.account = account;
    }

    public boolean isDeprecated() {
        return account.isDeprecated();
    }

    /** The running version code is below the account's minimum for this platform. */
    public boolean isUpdateNeeded() {
        return OSUtil.getAppVersionCode(activity) < account.getMin_version_code();
    }

    public AlertDialog createDeprecationDialog() {
        return new AlertDialog.Builder(activity)
                .setMessage(StringUtil.getTextFromKey("app_deprecated_message"))
                .setCancelable(false)
                .setPositiveButton(StringUtil.getTextFromKey("app_deprecated_close"), (dialog, which) -> activity.finish())
                .create();
    }

    public AlertDialog createUpdateDialog() {
        return new AlertDialog.Builder(activity)
                .setMessage(StringUtil.getTextFromKey("app_update_message"))
                .setCancelable(false)
                .setPositiveButton(StringUtil.getTextFromKey("app_update_button"), (dialog, which) -> {
                    if (StringUtil.isNotEmpty(account.getUpdate_url())) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(account.getUpdate_url())));
                    }
                    activity.finish();
                })
                .create();
    }
}
