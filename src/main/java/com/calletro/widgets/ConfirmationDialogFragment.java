package com.calletro.widgets;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.calletro.util.StringUtil;

/** An alert with the texts of two localisation keys: the message and the confirm button. */
public class ConfirmationDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(StringUtil.getTextFromKey(getArguments().getString("dialog_message_key")))
                .setPositiveButton(StringUtil.getTextFromKey(getArguments().getString("dialog_confirmation_key")), null)
                .create();
    }
}
