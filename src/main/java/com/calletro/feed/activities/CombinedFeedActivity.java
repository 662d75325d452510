/*
 * Hosts the combined feed for one episode. onCreate reads the timeline id, the episode as JSON,
 * the preview flag, the audio sync timestamp and the trigger from the intent, then hands setup to
 * CombinedFeedActivityUtil, which also receives the lifecycle, back, result and broker callbacks.
 * initializeViews swaps in the real layout, builds the view holder and calls updateHeader, which
 * colors the header and adds or replaces the feed fragment. In challenge mode the header also asks
 * the broker for the user's score and uses it to show the how-to-play hint, a welcome or a welcome
 * back. A timer fires FEED_EPISODE_ENDED when the episode's events end, and audio sync detection
 * runs from onStart to onDestroy for audio-synced episodes.
 */
package com.calletro.feed.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.calletro.achievement.commons.AchievementCenterInterface;
import com.calletro.achievement.commons.ChallengeNotificationEventParam;
import com.calletro.achievement.commons.UserData;
import com.calletro.activities.base.APBaseFragmentActivity;
import com.calletro.app.CustomApplication;
import com.calletro.audiosync.AudioSyncDetectorController;
import com.calletro.feed.analytics.AnswerAnalytics;
import com.calletro.feed.fragments.CombinedFeedIntegratorFragment;
import com.calletro.feed.interfaces.ChallengeModeI;
import com.calletro.feed.ui.ShareStrip;
import com.calletro.feed.util.CombinedFeedActivityUtil;
import com.calletro.feed.util.CombinedFeedCustomizationUtil;
import com.calletro.feed.util.viewholders.CombinedFeedActivityViewHolder;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.stars.commons.model.APEpisode;
import com.calletro.stars.commons.model.FeedMetaData;
import com.calletro.stars.commons.utils.FeedPersistentUtil;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class CombinedFeedActivity extends APBaseFragmentActivity implements ChallengeModeI, IAPBrokerListener {

    /**
     * True when launched with is_preview; a preview skips the enter-feed analytics, and the flag
     * is passed on to the fragment and util calls.
     */
    protected boolean isPreview = false;

    /**
     * Set in initializeViews; updateHeader, the score callbacks and consumeWelcomeBackFlag read
     * it, so they must not run before it is set.
     */
    protected FeedMetaData feedMetaData;

    private CombinedFeedActivityViewHolder viewHolder;
    /**
     * Shared by scheduleEpisodeEnd and onDestroy; once cancelled, a Timer cannot schedule again.
     */
    private Timer timer = new Timer();

    private APEpisode episode;

    private long secondsUntilEventsEnd;

    /**
     * Rebuilt by every updateHeader; setupShareStrip and onConfigurationChanged do nothing with it
     * until it exists.
     */
    private CombinedFeedIntegratorFragment integratorFragment;

    private ArrayList<String> itemIds = new ArrayList<>();
    private ArrayList<String> secondaryItemIds = new ArrayList<>();
    /**
     * When set, onDestroy skips stopping audio sync detection.
     */
    private boolean detectionStopped = false;
    private String trigger;
    /**
     * -1 when the intent carries no audiosync_timestamp extra.
     */
    private long audioSyncTimestamp;
    /**
     * Read by initializeViews and updateHeader, so it must be set before they run for it to take
     * effect.
     */
    private boolean challengeMode = false;
    private String timelineId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A loader layout; initializeViews later replaces it with the feed layout.
        setContentView(OSUtil.getLayoutResourceIdentifier("feed_activity_loader_temporary_layout"));

        timelineId = getIntent().getStringExtra("timelineId");
        // The episode arrives as a JSON string and Gson builds a new object from it, so this is a
        // copy rather than a shared instance.
        episode = new Gson().fromJson(getIntent().getStringExtra("episode"), APEpisode.class);

        isPreview = getIntent().getBooleanExtra("is_preview", false);
        audioSyncTimestamp = getIntent().getLongExtra("audiosync_timestamp", -1);
        trigger = getIntent().getStringExtra("trigger");
        if (!isPreview) {
            AnswerAnalytics.sendEnterFeedAnalytics(timelineId, trigger);
        }
        CombinedFeedActivityUtil.onCreate(this, timelineId, episode, isPreview);
    }

    @Override
    public void onStart() {
        super.onStart();
        CombinedFeedActivityUtil.onStart(this, timelineId);

        // Detection starts on every start for audio-synced episodes; onDestroy is where it is
        // stopped.
        if (episode.isAudioSynced()) {
            AudioSyncDetectorController.getInstance(this).startDetection();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the app-wide configuration handling on each resume, as onConfigurationChanged
        // also does.
        CustomApplication.onConfigurationChangedBehaviour(getApplication(), getResources().getConfiguration());

    }


    @Override
    public void onDestroy() {
        // Skipped when detectionStopped is already set, so detection is not stopped twice.
        if (episode.isAudioSynced() && !detectionStopped) {
            AudioSyncDetectorController.getInstance(this).stopDetection();
        }

        // Cancelling keeps a pending episode-end notification from firing after the activity is
        // gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        CombinedFeedActivityUtil.onDestroy(this, timelineId);
        super.onDestroy();
    }


    /**
     * Initialize views, fragments included
     */
    public void initializeViews() {
        setContentView(OSUtil.getLayoutResourceIdentifier("combined_feed_layout"));
        viewHolder = new CombinedFeedActivityViewHolder(this);
        // The metadata must be loaded before the buttons bar, the welcome screen and updateHeader
        // use it.
        feedMetaData = CombinedFeedActivityUtil.getEpisodeData(timelineId, episode);
        viewHolder.buttonsBar.setEpisodeMetaData(feedMetaData, episode, challengeMode);
        CombinedFeedActivityUtil.initViews(this, viewHolder, timelineId, episode, isPreview, challengeMode);
        CombinedFeedActivityUtil.setWelcomeScreenIfNeeded(this, timelineId, viewHolder, feedMetaData, isPreview, challengeMode);
        applyTitleStyle();
        updateHeader();
        scheduleEpisodeEnd();
    }

    public boolean isWelcomeScreenVisible() {
        // Returns false until initializeViews has built the holder, and also when the layout has
        // no welcome view.
        if((viewHolder == null) || (viewHolder.welcomeAndEndView == null)) {
            return false;
        } else {
            return viewHolder.welcomeAndEndView.getVisibility() == View.VISIBLE ? true : false;
        }
    }

    private void scheduleEpisodeEnd() {

        // Both sides are in seconds. An events end 90 s from now gives 90 and a task scheduled
        // 90,000 ms later, while an end time now or in the past gives zero or less and nothing is
        // scheduled.
        secondsUntilEventsEnd = Long.valueOf(feedMetaData.getEventsEndTime()) - (System.currentTimeMillis()/1000);
        if (secondsUntilEventsEnd > 0) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // A TimerTask runs on the timer's own thread, so the work is posted to the UI
                    // thread.
                    CombinedFeedActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cancelling ends the timer's thread once its single task has fired.
                            timer.cancel();
                            // Sent with no params, so listeners react to the type alone.
                            APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.FEED_EPISODE_ENDED,
                                    null);
                        }
                    });
                }
            }, secondsUntilEventsEnd*1000);
        }
    }

    private void applyTitleStyle() {
        viewHolder.titleText.setTextColor(Color.WHITE);
    }


    /**
     * Update activity element
     */
    public void updateHeader() {
        // Skip updates once the activity is finishing
        if (isFinishing()) {
            return;
        }
        viewHolder.titleText.setText(feedMetaData.getName());
        View background = findViewById(OSUtil.getResourceId("title_bar"));
        if (background != null) {
            // The title bar and the buttons container both take the timeline's main color; either
            // view may be missing from the layout, hence the null checks.
            background.setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(
                    this, CombinedFeedCustomizationUtil.CustomizationArea.main_color, feedMetaData.getTimelineId()));
        }

        View buttonsBar = findViewById(OSUtil.getResourceId("buttons_and_points_container"));
        if (buttonsBar != null) {
            buttonsBar.setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(
                    this, CombinedFeedCustomizationUtil.CustomizationArea.main_color, feedMetaData.getTimelineId()));
        }

        // The two branches exclude each other: the tablet adjustment runs only outside challenge
        // mode.
        if (challengeMode) {
            viewHolder.achievementTitle.setVisibility(View.VISIBLE);
            viewHolder.achievementTitle.setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(this, CombinedFeedCustomizationUtil.CustomizationArea.main_color, feedMetaData.getTimelineId()));
            // Starts the score request that drives the hint and the welcome messages.
            fireChallengeNotification();
        }
        // On tablets, lay out the buttons bar like its container and hide the divider
        else if (OSUtil.isTablet() && buttonsBar != null) {
            // Built from the ViewGroup.LayoutParams type, so only the container's width and height
            // are copied, with no relative rules or margins.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    buttonsBar.getLayoutParams());
            viewHolder.buttonsBar.setLayoutParams(layoutParams);
            View divider = findViewById(OSUtil.getResourceId("divider"));
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
        }

        // A new fragment is made on every call, including the header refresh in
        // onFacebookConnected.
        integratorFragment = CombinedFeedIntegratorFragment.newInstance(feedMetaData, false, isPreview, false, challengeMode);

        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        CombinedFeedIntegratorFragment feedContainerFragment =
                (CombinedFeedIntegratorFragment) getSupportFragmentManager()
                        .findFragmentById(OSUtil.getResourceId("fragmentContainer"));
        // Replace an existing fragment, otherwise add a new one
        if (feedContainerFragment != null) {
            // Replacing keeps a single feed fragment in the container when updateHeader runs
            // again.
            transaction.replace(OSUtil.getResourceId("fragmentContainer"), integratorFragment);
        } else {
            transaction.add(OSUtil.getResourceId("fragmentContainer"), integratorFragment);
        }
	    transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.commit();

    }

    public void refreshAchievementPoints() {
        if(viewHolder != null && viewHolder.achievementTitlePoints != null) {
            viewHolder.achievementTitlePoints.reset();
        }
    }

    public void fireChallengeNotification() {
        // The challenge id is looked up from the timeline's getArn value and is also passed to the
        // hint below.
        final String episodeArn = FeedUtil.getTimeline(feedMetaData.getTimelineId()).getArn();

        final String challengeId = AchievementCenterInterface.getChallengeId(episodeArn);

        if(FeedPersistentUtil.isShowWelcomeMessage() || isWelcomeScreenVisible())
        {
            //Welcome screen is shown - no need to display teaser, welcome back, etc.
            return;
        }

        // Request the user's challenge score
        APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.GET_USER_SCORE,
                new ChallengeNotificationEventParam(new AsyncTaskListener() {
                    @Override
                    public void onTaskStart() {

                    }

                    @Override
                    public void onTaskComplete(Object result) {
                        // The result is cast to UserData, so any other result type throws
                        // ClassCastException.
                        showUserScore((UserData)result);
                    }

                    private void showUserScore(UserData user_data){
                        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
                        dfs.setGroupingSeparator(',');

                        // With the comma separator, a score of 1234567 formats as 1,234,567 for
                        // the welcome back message.
                        DecimalFormat formatter = new DecimalFormat("#,###,###", dfs);

                        String points = formatter.format(user_data.getUser_score());
                        // The score text shows the full score, but the setValue call truncates it
                        // to an int.
                        viewHolder.achievementTitlePoints.setValue((int) user_data.getUser_score());

                        // The preference defaults to true and is cleared before the hint shows, so
                        // the hint is tried only once while the stored preference remains.
                        if (PreferenceUtil.getInstance().getBooleanPref("show_how_to_play", true)) {
                            PreferenceUtil.getInstance().setBooleanPref("show_how_to_play", false);
                            showHowToPlayHint(challengeId);
                        }
                        // A score below 1 is a new player, who gets the challenge's welcome.
                        if (user_data.getUser_score() < 1) {
                            HashMap<String, Object> msg = new HashMap<String, Object>();
                            msg.put("arn",FeedUtil.getTimeline(timelineId).getArn());
                            // The activity itself goes out as the context for whatever shows the
                            // welcome.
                            msg.put("context", CombinedFeedActivity.this);
                            APMessageBroker.getInstance().
                                    fireNotificationsByType(APBrokerNotificationTypes.SHOW_WELCOME, msg);
                        } else {
                            // Welcome back is shown at most once per episode id, as tracked by
                            // consumeWelcomeBackFlag.
                            if(consumeWelcomeBackFlag()) {
                                HashMap<String, Object> msg = new HashMap<String, Object>();
                                msg.put("arn", FeedUtil.getTimeline(timelineId).getArn());
                                msg.put("user_score", points);
                                msg.put("context", CombinedFeedActivity.this);
                                // Welcome back notification
                                APMessageBroker.getInstance().
                                        fireNotificationsByType(APBrokerNotificationTypes.SHOW_WELCOME_BACK, msg);
                            }
                        }
                    }

                    // Failures are ignored, so then no score, hint or welcome appears.
                    @Override
                    public void handleException(Exception e) {

                    }
                }, challengeId));

    }

    public void showHowToPlayHint(final String challengeId) {
        // The hint is shown only to players who have not entered this challenge's leaderboard.
        if (!AchievementCenterInterface.isLeaderboardEntered(challengeId)) {
            final View howToPlay = findViewById(OSUtil.getResourceId("how_to_play"));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) howToPlay.getLayoutParams();
            int rightPadding = OSUtil.convertDPToPixels(15);

            int scorePinMargin;

            // getExternal_link must not be null here; an empty URL counts as no external link.
            boolean hasExternalLink = !StringUtil.isEmpty(episode.getExternal_link().getUrl());

            // The pin offset is a fraction of the width: 1/8 with an external link and 1/6
            // without, so a 1080-px phone gets 135 or 180 px. Tablets first add 118dp and then
            // take the fraction of the remaining width.
            if(hasExternalLink) {
                scorePinMargin = (OSUtil.isTablet() ? OSUtil.convertDPToPixels(118) +
                        (int) ((double) (OSUtil.getActivityDisplayWidth(this) - OSUtil.convertDPToPixels(118)) / 8) :
                        OSUtil.getActivityDisplayWidth(this) / 8);
            }

            else {
                scorePinMargin = (OSUtil.isTablet() ? OSUtil.convertDPToPixels(118) +
                        (int) ((double) (OSUtil.getActivityDisplayWidth(this) - OSUtil.convertDPToPixels(118)) / 6) :
                        OSUtil.getActivityDisplayWidth(this) / 6);

            }

            layoutParams.rightMargin = scorePinMargin - rightPadding;
            howToPlay.setLayoutParams(layoutParams);

            final View fragmentGradientView = findViewById(OSUtil.getResourceId("fragment_gradient"));
            fragmentGradientView.setVisibility(View.VISIBLE);
            // Grows from nothing to full size around the view's center over 800 ms, and the
            // overshoot makes it briefly pass full size.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(800);
            scaleAnimation.setInterpolator(new OvershootInterpolator());
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    howToPlay.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            howToPlay.startAnimation(scaleAnimation);
            // Hiding is scheduled right away, so its 3000 ms delay overlaps the 800 ms grow.
            hideViewsAfterDelay(howToPlay, fragmentGradientView);
        }
    }

    private void hideViewsAfterDelay(final View viewToHide, final View viewToHide1) {
        // Each call gets its own timer, cancelled in the end listener so that its thread stops.
        final Timer delayTimer = new Timer();
        delayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                CombinedFeedActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first view shrinks; the second is simply hidden when the shrink
                        // ends.
                        ScaleAnimation scaleOut = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleOut.setDuration(500);
                        scaleOut.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                viewToHide.setVisibility(View.GONE);
                                viewToHide1.setVisibility(View.GONE);
                                delayTimer.cancel();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        viewToHide.startAnimation(scaleOut);
                    }
                });
            }
        }, 3000);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        CombinedFeedActivityUtil.onActivityResult(this, requestCode, resultCode, intent, timelineId);
    }

    private boolean consumeWelcomeBackFlag() {
        final String episodeId = feedMetaData.getEpisodeId();
        // The episode is marked on first use, so this method returns true once and false on every
        // later call for the same episode id.
        boolean welcomeBackShowed = FeedPersistentUtil.isWelcomeBackShowed(episodeId);
        if(!welcomeBackShowed) {
            FeedPersistentUtil.setWelcomeBackShowed(episodeId);
        }
        return !welcomeBackShowed;
    }

    public void setupShareStrip() {
        // Needs updateHeader to have run first; before that the share strip is left untouched.
        if(integratorFragment != null) {
            viewHolder.shareStrip = (ShareStrip) findViewById(OSUtil.getResourceId("share_strip_container"));
            viewHolder.shareStrip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.shareStrip.hide();
                }
            });
        }
    }

    /** Takeovers wait while the welcome screen shows. */
    public boolean isTakeoverBlocked() {
        return isWelcomeScreenVisible();
    }

    /** After a Facebook sign-in from a feed cell the header (user and score) is shown anew. */
    public void onFacebookConnected() {
        // This rebuilds the header and also replaces the feed fragment.
        updateHeader();
    }

    public CombinedFeedIntegratorFragment getIntegratorFragment() {

        return integratorFragment;
    }

    public long getAudioSyncTimestamp() {
        return audioSyncTimestamp;
    }

    @Override
    public void onBackPressed() {

        CombinedFeedActivityUtil.onBackPressed(this, viewHolder);
    }


    @Override
    public void onBrokerEventOccurred(Integer notificationType, Object params) {
        CombinedFeedActivityUtil.onBrokerEventOccurred(this, notificationType, params, feedMetaData, viewHolder);
    }

    public ArrayList<String> getItemIds(){
        return itemIds;
    }

    /**
     * Returns the same list as getItemIds, not a copy.
     */
    public ArrayList<String> getItems(){
        return itemIds;
    }


    @Override
    public boolean isChallengeMode() {
        return challengeMode;
    }

    @Override
    public void setChallengeMode(boolean challengeMode) {
        // Changes nothing on screen by itself; initializeViews and updateHeader read the flag the
        // next time they run.
        this.challengeMode = challengeMode;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pushes the new configuration into the resources before the adapter rebinds, so the rows
        // pick up the new values.
        getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
        if(integratorFragment != null && integratorFragment.getFeedAdapter() != null) {
            // Rebinds every feed row under the new configuration; this is skipped until the
            // fragment and its adapter exist.
            integratorFragment.getFeedAdapter().notifyDataSetChanged();
        }
        CustomApplication.onConfigurationChangedBehaviour(getApplication(), getResources().getConfiguration());

    }
}
