/*
 * Plays one VOD item full-screen. launchActivity puts the item id into the intent under
 * VideoFragment's own key, and onCreate reads it back from that same key to build the fragment in
 * a bare frame.
 */
package com.calletro.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.calletro.feed.fragments.VideoFragment;

/** A bare player for one VOD item (a badge's help video): its VideoFragment fills the screen. */
public class APThinPlayerActivity extends FragmentActivity {

    public static void launchActivity(Context context, String vodItemId) {
        context.startActivity(new Intent(context, APThinPlayerActivity.class)
                .putExtra(VideoFragment.VOD_ITEM_ID_KEY, vodItemId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // A fixed id, so both the transaction and a later restore can find the frame.
        content.setId(android.R.id.custom);
        setContentView(content);
        // Skipped on re-creation, where the restored fragment already fills the frame.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom,
                    VideoFragment.newInstance(getIntent().getStringExtra(VideoFragment.VOD_ITEM_ID_KEY))).commit();
        }
    }
}
