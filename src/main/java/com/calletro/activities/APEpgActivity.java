/*
 * Hosts APEpgMainFragment in a bare frame for the channel id sent under CHANNEL_ID_KEY.
 */
package com.calletro.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.calletro.util.epg.APEpgMainFragment;

/** A channel's programme guide for the week, one tab a day (extra CHANNEL_ID_KEY). */
public class APEpgActivity extends FragmentActivity {
    public static final String CHANNEL_ID_KEY = "channel_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.custom);
        setContentView(content);
        // Runs only on a fresh start: after re-creation the fragment manager restores the
        // fragment, and adding it again would stack a second guide.
        if (savedInstanceState == null) {
            // A missing extra gives channel id -1.
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom,
                    new APEpgMainFragment(getIntent().getIntExtra(CHANNEL_ID_KEY, -1))).commit();
        }
    }
}
