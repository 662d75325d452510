/*
 * Hosts the program guide fragment returned by GenericMainFragmentActivity.getEPGFragment() in
 * R.id.generic_set_fragment_frame. launchGenericEPGActivity puts an optional title into the
 * intent. When a title is present, onCreate sets it as the activity title and copies it into the
 * fragment's arguments under TITLE_ARGUMENT. Message broker events are passed on to
 * GenericBaseActivityBehaviour with this activity.
 */
package com.calletro.genericapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseActivityBehaviour;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.APUIUtils;

public class GenericEPGFragmentActivity extends GenericBaseFragmentActivity implements IAPBrokerListener {
    public static final String TITLE_ARGUMENT = "title";
    /**
     * Used only by the launcher and onCreate to pass the title; the fragment receives it under
     * TITLE_ARGUMENT instead.
     */
    private static String TITLE_TEXT_KEY = "titlebar_text_key";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APUIUtils.hidingStatusBar(this);
        APUIUtils.setOrientation(this);
        String TitleStr = getIntent().getStringExtra(TITLE_TEXT_KEY);

        //add program guide fragment
        Fragment fragment = GenericMainFragmentActivity.getEPGFragment();
        // With no title, the fragment is added with its arguments untouched and the activity keeps
        // its default title.
        if (!StringUtil.isEmpty(TitleStr)) {
            setTitle(TitleStr);
            // Existing arguments are reused when present, so the title is added without dropping
            // values the fragment already carries.
            Bundle args = fragment.getArguments();
            if (args == null) {
                args = new Bundle();
            }
            args.putString(TITLE_ARGUMENT, TitleStr);
            fragment.setArguments(args);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.generic_set_fragment_frame, fragment);
        transaction.commit();
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.generic_set_layout;
    }

    @Override
    public void onBrokerEventOccurred(Integer integer, Object data) {
        GenericBaseActivityBehaviour.handleBrokerEvents(this, integer,data);
    }

    public static void launchGenericEPGActivity(Context context,
                                                String Title) {
        Intent intent = new Intent(context, GenericEPGFragmentActivity.class);

        // Empty titles are not put in the intent, so onCreate reads null and skips the title step.
        if (StringUtil.isNotEmpty(Title)) {
            intent.putExtra(TITLE_TEXT_KEY, Title);
        }

        // Same start path as the article launcher: request code 336 from an Activity, and
        // FLAG_ACTIVITY_NEW_TASK from any other context.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent,
                    336);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public int getFragmentContainerID() {
        return R.id.generic_set_fragment_frame;
    }
}
