/*
 * Shows a challenge's leaderboard as tabbed pages, plus a "my row" holding the current user's
 * rank, score, name and picture. On the first onStart the timeline's colour customization is
 * fetched; when it arrives it is stored, setupViews builds the screen and loadUserData runs. A
 * failed fetch closes the activity. Later onStart calls skip the fetch and only reload the user
 * data. loadUserData chains two manager requests, first the user and then that user's score on
 * this challenge, before bindUserViews fills the row. The customization, pager adapter and share
 * strip are exposed through getters.
 */
package com.calletro.achievement.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.achievement.adapter.LeaderboardPagerAdapter;
import com.calletro.achievement.commons.AchievementCenterInterface;
import com.calletro.achievement.commons.UserData;
import com.calletro.achievement.manager.AchievementCenterManager;
import com.calletro.achievement.model.APAchievementCustomization;
import com.calletro.achievement.model.User;
import com.calletro.achievement.util.AchievementCenterUtil;
import com.calletro.achievement.util.AchievementCustomizationUtil;
import com.calletro.achievement.util.ShareUtil;
import com.calletro.activities.base.APBaseFragmentActivity;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.permissions.BasicFBPermissions;
import com.viewpagerindicator.TabPageIndicator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class LeaderboardActivity extends APBaseFragmentActivity {


    /**
     * Assigned in setupViews; loadUserData relies on it, and the call order in onStart guarantees
     * it is set by then.
     */
    private AchievementCenterManager centerManager;

    private String challengeId;

    /**
     * Filled from saved user data once the manager's user request completes, then given the score
     * for this challenge.
     */
    private User user;
    private LeaderboardPagerAdapter pagerAdapter;
    private ViewPager pager;
    private TabPageIndicator tabIndicator;
    /**
     * Stays null until setupViews runs, and onBackPressed uses that null to tell whether the
     * screen has been built.
     */
    private View shareStrip;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set at once so the progress bar shows while the customization loads;
        // setupViews later swaps it for the content container.
        setContentView(OSUtil.getLayoutResourceIdentifier("leaderboard_layout"));
        AchievementCenterUtil.setOrientation(this);


    }

    /**
     * setup activity views, must be called after receiving valid customization object
     */
    protected void setupViews() {

        // Reads the customization field, so it only works after onCustomizationLoaded has stored a
        // non-null object.
        applyColors();

        findViewById(OSUtil.getResourceId("leaderboard_content_container")).setVisibility(View.VISIBLE);
        findViewById(OSUtil.getResourceId("progress_bar")).setVisibility(View.GONE);

        String challengeName = getIntent().getStringExtra("challenge_name");
        TextView challengeNameTV = (TextView) findViewById(OSUtil.getResourceId("challenge_name"));
        challengeNameTV.setText(challengeName);

        challengeId = getIntent().getStringExtra("challenge_id");

        // The first time this challenge's leaderboard is opened, ActionsActivity is shown on top,
        // and the flag is recorded so later visits skip it.
        if (!AchievementCenterInterface.isLeaderboardEntered(challengeId)) {
            ActionsActivity.launchActivity(LeaderboardActivity.this, challengeId, getIntent().getStringExtra("timeline_id"));
            AchievementCenterInterface.setLeaderboardEntered(challengeId);
        }

        pager = (ViewPager) findViewById(OSUtil.getResourceId("pager"));
        pagerAdapter = new LeaderboardPagerAdapter(this.getSupportFragmentManager(), challengeId);

        // The adapter is set before the indicator is attached, because setViewPager builds its
        // tabs from the pager's adapter.
        pager.setAdapter(pagerAdapter);

        tabIndicator = (TabPageIndicator) findViewById(OSUtil.getResourceId("tabs"));
        tabIndicator.setViewPager(pager);


        // Obtained here rather than in onCreate, which is why loadUserData may only run after
        // setupViews.
        centerManager = AchievementCenterManager.getInstance();
        View actionsBtn = findViewById(OSUtil.getResourceId("actions_button"));

        actionsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionsActivity.launchActivity(LeaderboardActivity.this, challengeId, getIntent().getStringExtra("timeline_id"));
            }
        });

        shareStrip = findViewById(OSUtil.getResourceId("share_strip"));

    }


    /**
     * colorize specific UI elements in the UI.
     */
    private void applyColors() {
        // Three colour keys are read, each without a leading '#', in the same format
        // ActionsActivity uses.
        int main_color = Color.parseColor("#" + (String) customization.getColors().get(AchievementCustomizationUtil.CustomizationArea.main_color.toString()));
        int sec_color = Color.parseColor("#" + (String) customization.getColors().get(AchievementCustomizationUtil.CustomizationArea.secondary_color.toString()));
        int text_color = Color.parseColor("#" + (String) customization.getColors().get(AchievementCustomizationUtil.CustomizationArea.text_color.toString()));

        findViewById(OSUtil.getResourceId("title_bar")).setBackgroundColor(main_color);
        TextView challengeName = ((TextView) findViewById(OSUtil.getResourceId("challenge_name")));
        // The challenge title is always white, whatever the customized text colour is.
        challengeName.setTextColor(Color.WHITE);

        findViewById(OSUtil.getResourceId("filter_bar")).setBackgroundColor(main_color);
        findViewById(OSUtil.getResourceId("rank_container_my_row")).setBackgroundColor(main_color);
        findViewById(OSUtil.getResourceId("tabs")).setBackgroundColor(sec_color);
        ((TextView) findViewById(OSUtil.getResourceId("rank_text"))).setTextColor(text_color);

    }

    /**
     * A null value means the customization is not loaded yet. The field survives stop and start,
     * so the fetch runs at most once for each activity instance.
     */
    APAchievementCustomization customization = null;

    @Override
    public void onStart() {
        super.onStart();

        if (customization == null) {
            String timelineId = getIntent().getStringExtra("timeline_id");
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
                    // Without a customization the screen cannot be coloured, so a failed fetch
                    // closes it instead of showing defaults.
                    LeaderboardActivity.this.finish();
                }

                public void onCustomizationLoaded(APAchievementCustomization customization) {
                    // Stored before setupViews, because applyColors reads this field rather than
                    // the parameter.
                    LeaderboardActivity.this.customization = customization;

                    setupViews();
                    // Comes after setupViews, which assigns centerManager, the object loadUserData
                    // uses.
                    loadUserData();
                }
            });

        }else{
            // The screen is already built, so returning to the activity only refreshes the user's
            // rank and score.
            loadUserData();
        }


    }

    /**
     * Retrieve data regarding the current user
     */
    private void loadUserData() {
        // load current user
        centerManager.getUser(new AsyncTaskListener() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskComplete(Object result) {
                onUserLoaded((Boolean) result);
            }

            @Override
            public void handleException(Exception e) {

            }

            public void onUserLoaded(Boolean success) {
                // loads the saved user object ( previous request should have taken care of pulling the data from the backend and saving it)
                user = AchievementCenterUtil.getUserData();

                // load current user details on the selected challenge
                centerManager.getUserScore(challengeId, new AsyncTaskListener() {
                    @Override
                    public void onTaskStart() {

                    }

                    @Override
                    public void onTaskComplete(Object result) {
                        onScoreLoaded((UserData) result);
                    }

                    @Override
                    public void handleException(Exception e) {

                    }

                    public void onScoreLoaded(UserData userData) {
                        // update current user score.
                        user.setUserData(userData);
                        bindUserViews();
                    }
                });
            }
        });
    }

    /**
     * update the "my row" to display the current user data, if exists.
     */
    private void bindUserViews() {

        TextView user_name = (TextView) findViewById(OSUtil.getResourceId("user_name"));
        TextView rank_text = (TextView) findViewById(OSUtil.getResourceId("rank_text"));
        TextView score_text = (TextView) findViewById(OSUtil.getResourceId("score_text"));

        View my_row = findViewById(OSUtil.getResourceId("my_row"));
        my_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        final ImageView image_view = (ImageView) findViewById(OSUtil.getResourceId("leaderboard_user_thumbnail"));

        rank_text.setTextSize(22);
        // The int cast drops any fractional part of the rank before it is displayed.
        rank_text.setText(String.valueOf((int) user.getUserData().getRank()));

        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        // The grouping separator is fixed to ',' whatever the locale, and the pattern has no
        // decimals; for example, 1234567 is shown as "1,234,567".
        DecimalFormat decimalFormat = new DecimalFormat("#,###,###", symbols);

        score_text.setText(decimalFormat.format(user.getUserData().getUser_score()));

        String name;
        // The user's name is shown only while the Facebook token is valid; otherwise the empty
        // name makes the row fall back to the localized "leaderboard_me" text.
        if (FacebookUtil.isTokenValid(BasicFBPermissions.getInstance())) {
            name = user.getName();
        } else {
            name = "";
        }

        user_name.setText(StringUtil.isEmpty(name) ? StringUtil.getTextFromKey("leaderboard_me") : name);

        if (FacebookUtil.isTokenValid(BasicFBPermissions.getInstance())) {

            // A single holder is passed, so the result array's first element is the profile
            // picture loaded from that URL.
            ImageLoader imageLoader = new ImageLoader(new ImageLoader.ImageHolder(user.getProfile_picture_url()), new ImageLoader.APImageListener() {
                @Override
                public void onTaskStart() {

                }

                @Override
                public void onTaskComplete(Object result) {
                    onImagesLoaded((ImageLoader.ImageHolder[]) result);
                }

                @Override
                public void onRequestSent(ImageLoader.ImageHolder holder) {

                }

                @Override
                public void handleException(Exception e) {

                }

                public void onImagesLoaded(ImageLoader.ImageHolder[] holders) {

                    Drawable image = holders[0].getDrawable();
                    image_view.setImageDrawable(image);

                }
            });
            imageLoader.loadImages();
        }

    }


    public static void launchActivity(Context context, String challengeID, String challengeName, String timelineId) {
        Intent intent = new Intent(context, LeaderboardActivity.class);
        intent.putExtra("challenge_id", challengeID);
        intent.putExtra("challenge_name", challengeName);
        intent.putExtra("timeline_id", timelineId);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back first hides a visible share strip; a GONE strip makes back do nothing, and before
        // setupViews, while shareStrip is null, back closes the screen.
        if (shareStrip == null) {
            LeaderboardActivity.this.finish();
        } else if (shareStrip.getVisibility() == View.VISIBLE) {
            ShareUtil.hideShareStrip(shareStrip);
        } else if (shareStrip.getVisibility() == View.INVISIBLE) {
            LeaderboardActivity.this.finish();
        }
    }

    /**
     * Returns null until setupViews has created the adapter.
     */
    public LeaderboardPagerAdapter getAdapter() {
        return pagerAdapter;
    }

    public View getShareStrip() {
        return shareStrip;
    }

    /**
     * Returns null until the customization load has succeeded.
     */
    public APAchievementCustomization getAchievementsCustomization() {
        return customization;
    }
}
