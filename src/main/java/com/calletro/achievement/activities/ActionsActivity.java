/*
 * Shows the list of a challenge's actions on a screen whose layout is built only after the
 * timeline's colour customization has been fetched asynchronously. launchActivity puts the
 * challenge and timeline ids into the intent, and onCreate reads them back. When the fetch
 * succeeds, initViews inflates the layout, fills the list and wires the close button, and
 * applyCustomization then tints the header. applyCustomization must follow initViews, because it
 * looks up a view of the layout that initViews sets.
 */
package com.calletro.achievement.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calletro.achievement.adapter.ActionsAdapter;
import com.calletro.achievement.model.APAchievementCustomization;
import com.calletro.achievement.util.AchievementCenterUtil;
import com.calletro.achievement.util.AchievementCustomizationUtil;
import com.calletro.activities.base.APBaseActivity;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;

public class ActionsActivity extends APBaseActivity {


    private ListView actionsList;

    private ActionsAdapter adapter;
    /**
     * Read in onCreate before the asynchronous load starts, so the value is ready when the
     * callback reaches initViews.
     */
    private String challengeId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AchievementCenterUtil.setOrientation(this);
        challengeId = getIntent().getStringExtra("challenge_id");


        String timelineId = getIntent().getStringExtra("timeline_id");
        // The layout is only set once the customization has arrived, so until then the activity
        // shows no content; a failed load still sets the layout, left with its default colours.
        AchievementCustomizationUtil.loadColorCustomization(timelineId, new AsyncTaskListener() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskComplete(Object result) {
                onCustomizationLoaded((APAchievementCustomization) result);
            }

            @Override
            public void handleException(Exception e) {
                initViews();
            }

            // initViews must run first: before setContentView there is no header view, so
            // findViewById in applyCustomization would return null.
            public void onCustomizationLoaded(APAchievementCustomization customization) {
                initViews();
                applyCustomization(customization);
            }
        });

    }

    protected void initViews() {
        // The layout and view ids are resolved at runtime from their names through OSUtil, not
        // from generated R constants.
        setContentView(OSUtil.getLayoutResourceIdentifier("actions_layout"));
        actionsList = (ListView) findViewById(OSUtil.getResourceId("actions_list"));

        // One image holder is built for each action of the challenge, and the adapter renders
        // these holders as the list rows.
        ArrayList<ImageLoader.ImageHolder> holders = AchievementCenterUtil.convertActionsToImageHolders(challengeId);

        adapter = new ActionsAdapter(this, holders);

        actionsList.setAdapter(adapter);

        View x_btn = findViewById(OSUtil.getResourceId("x_button"));
        x_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    protected void applyCustomization(APAchievementCustomization customization) {
        // Stored colours carry no leading '#', so one is added here; for example "1E88E5" becomes
        // "#1E88E5", which parses to an opaque colour.
        int main_color = Color.parseColor("#" + (String) customization.getColors().get(AchievementCustomizationUtil.CustomizationArea.main_color.toString()));
        int text_color = Color.parseColor("#" + (String) customization.getColors().get(AchievementCustomizationUtil.CustomizationArea.text_color.toString()));
        TextView headerText = (TextView) findViewById(OSUtil.getResourceId("actions_text"));
        headerText.setBackgroundColor(main_color);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The extra keys must match the ones onCreate reads: "challenge_id" and "timeline_id".
     */
    public static void launchActivity(Context context, String challengeID, String timelineId) {
        Intent intent = new Intent(context, ActionsActivity.class);
        intent.putExtra("challenge_id", challengeID);
        intent.putExtra("timeline_id", timelineId);
        context.startActivity(intent);
    }


}
