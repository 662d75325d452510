/*
 * Static helpers that run the lifecycle of the combined feed screen. onCreate blocks the timeline
 * for takeovers, registers the activity on the message broker and, when the achievement center is
 * available, loads the timeline's challenge first. It then loads the feed customization and ends
 * by calling initializeViews on the activity. Later calls fill the welcome/end overlay kept in the
 * view holder, react to broker events for episode end and score updates, route activity results by
 * request code, and build the launch intent. Many methods cast the given Context to Activity,
 * CombinedFeedActivity or IAPBrokerListener, so callers pass the feed activity itself.
 */
package com.calletro.feed.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.achievement.commons.AchievementCenterInterface;
import com.calletro.achievement.commons.ChallengeMetaData;
import com.calletro.achievement.commons.ChallengeNotificationEventParam;
import com.calletro.achievement.commons.UserData;
import com.calletro.feed.analytics.AnswerAnalytics;
import com.calletro.feed.activities.CombinedFeedActivity;
import com.calletro.feed.util.viewholders.CombinedFeedActivityViewHolder;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.stars.commons.loader.FeedCustomizationsLoader;
import com.calletro.stars.commons.model.APEpisode;
import com.calletro.stars.commons.model.APFeedAnswer;
import com.calletro.stars.commons.model.APFeedCustomization;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.stars.commons.model.APTimeline;
import com.calletro.stars.commons.model.FeedMetaData;
import com.calletro.stars.commons.utils.FeedPersistentUtil;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.APLogger;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.TwitterUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.achievements.AchievementCenter;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebook.model.FBPost;
import com.calletro.util.facebook.permissions.APPermissionsType;
import com.calletro.util.facebook.permissions.BasicFBPermissions;
import com.calletro.util.takeover.TakeoverManager;
import com.calletro.util.twitter.TwitterAuthenticationUtil;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no state of its own. Shared state lives in FeedUtil, FeedPersistentUtil, TakeoverManager,
 * the message broker singleton and the caller's view holder.
 */
public class CombinedFeedActivityUtil {

    /**
     * Intent extra keys for the feed activity. launchCombinedFeedActivity writes EPISODE as Gson
     * JSON, so whoever reads it must parse the JSON back into an APEpisode.
     */
    public static final String EPISODE             = "episode";
    public static final String IS_PREVIEW          = "is_preview";
    public static final String TIMELINEID          = "timelineId";
    public static final String SHOW_HOW_TO_PLAY    = "show_how_to_play";
    public static final String FEED_BUTTON         = "feed_button";
    public static final String URL_SCHEME          = "url_scheme";
    public static final String AUDIOSYNC_TIMESTAMP = "audiosync_timestamp";
    public static final String AUDIOSYNC           = "audiosync";
    public static final String TRIGGER             = "trigger";

    /**
     * Steps up to the challenge load run synchronously, but initializeViews can run later from an
     * async callback, so the activity must not expect built views when this returns. The episode
     * must be non-null because its id is read at once. The context must be an Activity that
     * implements IAPBrokerListener, because of the casts in setOrientation and registerListeners.
     */
    public static void onCreate(final Context context,
                                final String timelineId,
                                APEpisode episode,
                                final boolean isPreview) {

        // onDestroy clears this block and onStart applies it again for the same timeline.
        TakeoverManager.updateBlockedTimeline(timelineId);

        FeedPersistentUtil.deleteUnnecessaryEpisodeData(episode.getId());

        AchievementCenter.initAchievementCenterIfNeeded();

        setOrientation(context);

        // onDestroy removes this same context from the broker, so the two calls must stay paired.
        registerListeners(context);

        FeedUtil.sendMAUEvent(context, true);

        HashMap<String, Object> params = new HashMap<>();
        params.put("challenge_reference", AchievementCenterInterface.ChallengeRef.TIMELINE);
        params.put("challenge_reference_type", AchievementCenterInterface.ChallengeRefType.ID);
        params.put("challenge_reference_identifier", timelineId);
        params.put("challenge_active", true);

        // The success path and the failure path of the challenge load both end in
        // loadFeedCustomization, so the views are built either way. A challenge error only skips
        // challenge mode.
        if (isAchievementAvailable()) {
            // In preview mode the timeline is not looked up in FeedUtil, and a fixed empty ARN is
            // passed instead.
            String arn = isPreview ? "" : FeedUtil.getTimeline(timelineId).getArn();

            AchievementCenterInterface.loadChallenge(arn, true, false, new AsyncTaskListener() {
                @Override
                public void onTaskComplete(Object data) {
                    handleChallengeLoaded((ChallengeMetaData) data);
                }

                @Override
                public void onTaskStart() {
                }

                @Override
                public void handleException(Exception e) {
                    loadFeedCustomization(context, timelineId, isPreview);
                }

                // Challenge mode is set before loadFeedCustomization runs, so initializeViews,
                // which runs after it, already sees the mode.
                public void handleChallengeLoaded(ChallengeMetaData m) {
                    if (context instanceof CombinedFeedActivity) {
                        if (m.isLive()) {
                            ((CombinedFeedActivity) context).setChallengeMode(true);
                        }
                    }
                    loadFeedCustomization(context, timelineId, isPreview);
                }
            });
        } else {
            loadFeedCustomization(context, timelineId, isPreview);
        }
    }

    private static boolean isAchievementAvailable() {
        return AchievementCenter.isAchievementCenterAvailable();
    }

    /**
     * Undoes the two side effects of onCreate: the takeover block and the broker registration.
     */
    public static void onDestroy(Context context, String timelineId) {
        TakeoverManager.removeBlockedTimeline();
        APMessageBroker.getInstance().removeListener((IAPBrokerListener) context);
    }

    /**
     * Fetches the customization only when it is needed, and always finishes by calling
     * continueToFeedAfterCustomizationLoading, either directly or from the loader callback. For
     * example, a non-preview timeline with a cached entry that is neither empty nor default skips
     * the loader and builds the views at once.
     */
    private static void loadFeedCustomization(final Context context,
                                              final String timelineId,
                                              boolean isPreview) {
        // Refetch when any of these holds: preview mode, no cached entry, an empty entry, or an
        // entry flagged as default. Preview always refetches, so a preview refresh picks up edited
        // customizations.
        if (isPreview ||
                FeedUtil.getFeedsCustomizationData(timelineId) == null ||
                (FeedUtil.getFeedsCustomizationData(timelineId) != null &&
                        FeedUtil.getFeedsCustomizationData(timelineId).isEmpty()) ||
                (FeedUtil.getFeedsCustomizationData(timelineId) != null &&
                        FeedUtil.getFeedsCustomizationData(timelineId).isDefault())) {

            new FeedCustomizationsLoader(timelineId, new AsyncTaskListener() {
                @Override
                public void onTaskStart() {
                }

                @Override
                public void onTaskComplete(Object data) {
                    applyFeedCustomization((APFeedCustomization) data);
                }

                @Override
                public void handleException(Exception e) {
                    // On a loader error a default customization is stored, so the views still have
                    // customization data to read when they are built.
                    FeedUtil.setFeedsCustomizationData(
                            CombinedFeedCustomizationUtil.getDefaultFeedCustomization(),
                            timelineId);
                    continueToFeedAfterCustomizationLoading(context);
                }

                public void applyFeedCustomization(APFeedCustomization feedCustomization) {
                    // An empty response is replaced by the default customization instead of being
                    // cached as empty.
                    if (feedCustomization.isEmpty()) {
                        FeedUtil.setFeedsCustomizationData(
                                CombinedFeedCustomizationUtil.getDefaultFeedCustomization(),
                                timelineId);
                    } else {
                        FeedUtil.setFeedsCustomizationData(
                                feedCustomization,
                                timelineId);
                    }

                    continueToFeedAfterCustomizationLoading(context);
                }
            }, isPreview).doQuery();
        } else {
            continueToFeedAfterCustomizationLoading(context);
        }
    }

    /**
     * Subscribes the activity to four broker types. onBrokerEventOccurred below handles the
     * episode-ended, score-update and user-data-completed types.
     */
    private static void registerListeners(Context context) {
        APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.FEED_EPISODE_ENDED, (IAPBrokerListener) context);
        APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.AUDIO_SYNC_DETECTION_ON_ERROR, (IAPBrokerListener) context);
        APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.UPDATE_USER_SCORE, (IAPBrokerListener) context);
        APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.USER_DATA_UPDATE_COMPLETED, (IAPBrokerListener) context);
    }

    private static void setOrientation(Context context) {
        // Phones are locked to portrait. Tablets keep whatever orientation the manifest or system
        // allows.
        if (!OSUtil.isTablet()) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Does nothing when the context is not a CombinedFeedActivity, so the views are never
     * initialized in that case.
     */
    private static void continueToFeedAfterCustomizationLoading(Context context) {
        if (context instanceof CombinedFeedActivity) {
            ((CombinedFeedActivity) context).initializeViews();
        }
    }

    /**
     * Returns null when the episode is null. When timelineId is null or no timeline is found, the
     * poll policy is set to null and the other fields still come from the episode.
     */
    public static FeedMetaData getEpisodeData(String timelineId, APEpisode episode) {
        FeedMetaData data = null;

        APTimeline timeline = null;

        if (timelineId != null) {
            timeline = FeedUtil.getTimeline(timelineId);
        }

        if (episode != null) {
            String fbPageName = episode.getFacebook_page();
            String startsAt = String.valueOf(episode.getStarts());
            String endedAt = String.valueOf(episode.getEnds());
            APEpisode.AudioSync audioSync = episode.getAudio_sync();

            data = new FeedMetaData(
                    timelineId,
                    episode.getName(),
                    fbPageName,
                    startsAt,
                    endedAt,
                    audioSync,
                    episode.isFbPostEnabled(),
                    episode.getExternal_link()
            );

            data.setEpisodeId(episode.getId());
            data.setWelcomeMessage(episode.getWelcome_text());
            data.setEndMessage(episode.getEnd_text());
            // Only the thumbnail of the episode image is used. With no image, the welcome image is
            // null.
            data.setWelcomeImage(episode.getImage() != null ? episode.getImage().getThumb() : null);
            data.setEndMessage(episode.getEnd_text());
            data.setEpisodeId(episode.getId());

            // These casts require the episode lists to be ArrayList instances or null. Any other
            // List type throws ClassCastException here.
            data.setTwitterHashtags((ArrayList<String>) episode.getHashtags());
            data.setFacebookHashtags((ArrayList<String>) episode.getFacebook_hashtags());
            data.setTwitterPullList((ArrayList<String>) episode.getTwitter_pull_query());
            data.setTwitterPullType(episode.getTwitter_pull_query_type());
            data.setImageHeight(episode.getImageHeight());
            data.setImageWidth(episode.getImageWidth());
            data.setPollPolicy(timeline != null ? timeline.getPoll_policy() : null);
        }

        return data;
    }

    /**
     * Wires the overlay close button and the preview refresh button. The refresh view is looked up
     * by resource name on the activity, so the layout must contain a TextView with that id, or the
     * setVisibility calls fail.
     */
    public static void initViews(final Context context,
                                 CombinedFeedActivityViewHolder holder,
                                 final String timelineId,
                                 final APEpisode episode,
                                 boolean isPreview,
                                 final boolean showChallenge) {

        final ViewGroup welcomeAndEndView = holder.welcomeAndEndView;

        holder.welcomeXButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the welcome overlay also fires the challenge notification when
                // showChallenge is true.
                hideWelcomeScreen(welcomeAndEndView);
                showChallengeWelcome(context, showChallenge);
            }
        });

        holder.previewRefresh = (TextView) ((Activity) context).findViewById(OSUtil.getResourceId("refresh_button"));

        if (isPreview) {
            holder.previewRefresh.setVisibility(View.VISIBLE);
            holder.previewRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).finish();
                    // Refresh replaces the running screen: it finishes this activity and starts a
                    // new preview launch with a null trigger. That launch refetches the
                    // customization because preview mode always does.
                    launchCombinedFeedActivity(context, timelineId, episode, true, null);
                }
            });
        } else {
            holder.previewRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * Showing and hiding keep the persisted welcome-active flag equal to the overlay's visibility.
     * When the holder has no overlay, neither changes.
     */
    public static void showWelcomeScreen(CombinedFeedActivityViewHolder holder) {
        if (holder.welcomeAndEndView != null) {
            holder.welcomeAndEndView.setVisibility(View.VISIBLE);
            FeedPersistentUtil.setWelcomeMessageActive(true);
        }
    }

    private static void hideWelcomeScreen(ViewGroup welcomeViewGroup) {
        if (welcomeViewGroup != null) {
            welcomeViewGroup.setVisibility(View.GONE);
            FeedPersistentUtil.setWelcomeMessageActive(false);
        }
    }

    /**
     * Fills the welcome overlay and shows a connect button only for each network that is not yet
     * connected. fbConnected is only passed on to the Facebook success handler. The context must
     * be a CombinedFeedActivity for the success paths.
     */
    public static void setWelcomeScreen(final Context context,
                                        final String timelineId,
                                        final CombinedFeedActivityViewHolder holder,
                                        final FeedMetaData data,
                                        final boolean fbConnected,
                                        final boolean showChallenge) {

        holder.welcomeMessage.setText(data.getWelcomeMessage());

        if (!TwitterUtil.isAuthenticated()) {
            holder.connectToTwitter.setVisibility(View.VISIBLE);
            holder.connectToTwitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // On success the overlay is hidden, and the feed is refreshed and redrawn so
                    // it can show the newly available content. Errors only report analytics and
                    // fire the challenge notification. Cancel does nothing and leaves the overlay
                    // open.
                    TwitterAuthenticationUtil.logIn((Activity) context,
                            new TwitterAuthenticationUtil.TwitterLoginListener() {
                                @Override
                                public void onSuccess() {
                                    hideWelcomeScreen(holder.welcomeAndEndView);
                                    ((CombinedFeedActivity) context).getIntegratorFragment().refreshFeed();
                                    ((CombinedFeedActivity) context).getIntegratorFragment().getFeedAdapter().notifyDataSetChanged();
                                    AnswerAnalytics.sendConnectToSocialNetworksAnalytics(timelineId, "twitter", "welcome screen", true);
                                    showChallengeWelcome(context, showChallenge);
                                }

                                @Override
                                public void onError() {
                                    AnswerAnalytics.sendConnectToSocialNetworksAnalytics(timelineId, "twitter", "welcome screen", false);
                                    showChallengeWelcome(context, showChallenge);
                                }

                                @Override
                                public void onCancel() {

                                }
                            }
                    );
                }
            });
        } else {
            holder.connectToTwitter.setVisibility(View.GONE);
        }

        // Same pattern as Twitter, but the success work sits in
        // connectToFacebookFromWelcomeScreenSuccess so it also fires the facebook_login challenge
        // action.
        if (!FacebookUtil.isTokenValid(BasicFBPermissions.getInstance())) {
            holder.connectToFb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FacebookUtil.updateTokenIfNeeded((Activity) context,
                            APPermissionsType.Basic,
                            new FBAuthoriziationListener() {
                                @Override
                                public void onSuccess() {
                                    connectToFacebookFromWelcomeScreenSuccess(context, timelineId, data, fbConnected, holder, showChallenge);
                                }

                                @Override
                                public void onError(Exception exception) {
                                    AnswerAnalytics.sendConnectToSocialNetworksAnalytics(timelineId, "facebook", "welcome screen", false);
                                    showChallengeWelcome(context, showChallenge);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            });

            holder.connectToFb.setVisibility(View.VISIBLE);
        } else {
            holder.connectToFb.setVisibility(View.GONE);
        }
    }

    /**
     * The context must be a CombinedFeedActivity whenever showChallenge is true.
     */
    private static void showChallengeWelcome(Context context, boolean showChallenge) {

        if (showChallenge) {
            ((CombinedFeedActivity) context).fireChallengeNotification();
        }
    }

    /**
     * Besides hiding the overlay and refreshing the feed, this reports a facebook_login challenge
     * action. The timeline for timelineId must be found in FeedUtil, because its ARN is read
     * directly.
     */
    public static void connectToFacebookFromWelcomeScreenSuccess(Context context, String timelineId,
                                                                 FeedMetaData data, boolean fbConnected,
                                                                 CombinedFeedActivityViewHolder holder, boolean showChallenge) {
        hideWelcomeScreen(holder.welcomeAndEndView);
        ((CombinedFeedActivity) context).getIntegratorFragment().refreshFeed();
        ((CombinedFeedActivity) context).getIntegratorFragment().getFeedAdapter().notifyDataSetChanged();
        showChallengeWelcome(context, showChallenge);
        AnswerAnalytics.sendConnectToSocialNetworksAnalytics(timelineId, "facebook", "welcome screen", true);
        AchievementCenterInterface.fireChallengeAction(FeedUtil.getTimeline(timelineId).getArn(), "facebook_login", null, context, true);
    }

    /**
     * The welcome overlay is shown once. The persisted flag is cleared right after showing, so the
     * next call finds it false and hides the overlay instead.
     */
    public static void setWelcomeScreenIfNeeded(Context context, String timelineId,
                                                CombinedFeedActivityViewHolder holder,
                                                FeedMetaData data, boolean fbConnected, boolean showChallenge) {
        if (FeedPersistentUtil.isShowWelcomeMessage()) {
            setWelcomeScreen(context, timelineId, holder, data, fbConnected, showChallenge);
            showWelcomeScreen(holder);
            FeedPersistentUtil.setShowWelcomeMessage(false);
        } else {
            hideWelcomeScreen(holder.welcomeAndEndView);
        }
    }

    /**
     * Reuses the welcome overlay for the end message. It centers the text, hides the title, the
     * sign-in text and both connect buttons, and replaces the close handler with one that only
     * hides the overlay and does not fire a challenge notification.
     */
    public static void setEndMessageScreen(Context context,
                                           final CombinedFeedActivityViewHolder holder,
                                           FeedMetaData data) {

        holder.welcomeMessage.setText(data.getEndMessage());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                holder.welcomeMessage.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        holder.welcomeMessage.setLayoutParams(params);

        holder.welcomeTitle.setVisibility(View.GONE);
        holder.welcomeSigninText.setVisibility(View.GONE);
        holder.connectToFb.setVisibility(View.GONE);
        holder.connectToTwitter.setVisibility(View.GONE);

        holder.welcomeXButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideWelcomeScreen(holder.welcomeAndEndView);
            }
        });
    }

    /**
     * Dispatches the broker notifications registered in registerListeners. Types not matched here
     * are ignored.
     */
    public static void onBrokerEventOccurred(Context context,
                                             Integer whatHappened,
                                             Object params,
                                             FeedMetaData feedMetaData,
                                             final CombinedFeedActivityViewHolder holder) {
        if (whatHappened == APBrokerNotificationTypes.FEED_EPISODE_ENDED) {

            // The end overlay appears only when an end message exists. The stored episode data is
            // deleted in either case.
            if (!StringUtil.isEmpty(feedMetaData.getEndMessage())) {
                showWelcomeScreen(holder);
                setEndMessageScreen(context, holder, feedMetaData);
            }

            FeedPersistentUtil.deleteEpisodeData(feedMetaData.getEpisodeId());
        } else if (whatHappened.intValue() == APBrokerNotificationTypes.UPDATE_USER_SCORE) {
            // Any non-null params value is turned into text and must parse as a long, or
            // Long.parseLong throws NumberFormatException. For example, params 1234 gives points
            // "1234", and the displayed value becomes 1234.
            String points = params != null ? String.valueOf(params) : "";

            if (!StringUtil.isEmpty(points)) {
                DecimalFormatSymbols th_symbol = new DecimalFormatSymbols();
                th_symbol.setGroupingSeparator(',');
                DecimalFormat formatter = new DecimalFormat("#,###,###", th_symbol);
                formatter.format(Long.parseLong(points));
                // Casting to int keeps only the low 32 bits, so a score above 2147483647 wraps
                // around.
                holder.achievementTitlePoints.setValue((int) Long.parseLong(points));
            }
        } else if (whatHappened.intValue() == APBrokerNotificationTypes.USER_DATA_UPDATE_COMPLETED) {

            // Asks for the user's score by firing GET_USER_SCORE with a callback and this
            // timeline's challenge id. The callback expects UserData and ignores errors. The
            // timeline must be found in FeedUtil for the ARN lookup.
            String challengeId = AchievementCenterInterface.getChallengeId(FeedUtil.getTimeline(feedMetaData.getTimelineId()).getArn());
            ChallengeNotificationEventParam params1 = new ChallengeNotificationEventParam(new AsyncTaskListener() {
                @Override
                public void onTaskComplete(Object data) {
                    showUserScorePoints((UserData) data);
                }

                @Override
                public void onTaskStart() {
                }

                @Override
                public void handleException(Exception e) {
                }

                public void showUserScorePoints(UserData user) {

                    DecimalFormatSymbols th_symbol = new DecimalFormatSymbols();
                    th_symbol.setGroupingSeparator(',');
                    DecimalFormat formatter = new DecimalFormat("#,###,###", th_symbol);
                    formatter.format(user.getUser_score());
                    holder.achievementTitlePoints.setValue((int) user.getUser_score());
                }
            }, challengeId);

            APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.GET_USER_SCORE, params1);
        }
    }

    /**
     * The first back press closes an open share strip, and only a later press finishes the
     * activity. Any Throwable, for example from holder fields that are not yet set, is logged at
     * debug level and the press is ignored.
     */
    public static void onBackPressed(Context context, final CombinedFeedActivityViewHolder holder) {
        try {
            if (holder.shareStrip.isStripVisible()) {
                holder.shareStrip.hide();
            } else {
                ((Activity) context).finish();
            }

        } catch (Throwable e) {
            APLogger.debug(CombinedFeedActivityUtil.class.getSimpleName(), "back was pressed before activity was created");
        }
    }

    /**
     * Routes results by request code. Codes 7 and 9 report a challenge action whatever the
     * resultCode is. The other codes act only on RESULT_OK.
     */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data, String timelineId) {
        Log.d("CombinedFeedActivity", "onActivityResult, requestCode: " + requestCode + ", resultCode: " + resultCode);

        // Request code 2 with RESULT_OK refreshes the feed.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                ((CombinedFeedActivity) context).getIntegratorFragment().refreshFeed();
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // Request code 1 expects the posted item as JSON in the post extra, parses it with
                // Gson into an FBPost and adds it to the feed.
                if (data != null && !StringUtil.isEmpty(data.getStringExtra("post"))) {
                    FBPost post = new Gson().fromJson(data.getStringExtra("post"), FBPost.class);
                    Log.d("CombinedFeedActivity", "data - POST: " + data.getStringExtra("post"));
                    ((CombinedFeedActivity) context).getIntegratorFragment().addFacebookPost(post);
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The entry counts as retweeted only when the extra is the exact string "true".
                // This branch requires getExtras to be non-null.
                String retweeted = data.getExtras().getString("USER_RETWEET");
                String entryId = data.getExtras().getString("feed_entry_id");
                ((CombinedFeedActivity) context).getIntegratorFragment().markRetweeted(String.valueOf(true).equals(retweeted), entryId);
            }
        } else if (requestCode == CombinedFeedConsts.INLINE_QUESTION_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {

                // Both extras are JSON strings that are parsed with Gson into the entry and the
                // user's answer before the fragment is told about them.
                APFeedEntry feedEntry = new Gson().fromJson(data.getStringExtra("feed_entry"), APFeedEntry.class);
                APFeedAnswer result = new Gson().fromJson(data.getStringExtra("INLINE_QUESTION_USER_ANSWER"), APFeedAnswer.class);
                ((CombinedFeedActivity) context).getIntegratorFragment().onQuestionAnswered(feedEntry, result);
            }
        } else if (requestCode == 7) {
            AchievementCenterInterface.fireChallengeAction(FeedUtil.getTimeline(timelineId).getArn(), "share", null, context, true);
        } else if (requestCode == 8) {

            // Request code 8 with RESULT_OK shows the how-to-play hint for the challenge id that
            // comes back in the result.
            if (resultCode == Activity.RESULT_OK) {
                ((CombinedFeedActivity) context).showHowToPlayHint(data.getStringExtra("challenge_id"));
            }
        } else if (requestCode == 9) {
            AchievementCenterInterface.fireChallengeAction(FeedUtil.getTimeline(timelineId).getArn(), "video_watch", null, context, true);
        }
    }

    /**
     * Shorthand for a non-preview launch.
     */
    public static void launchCombinedFeedActivity(Context mContext, String timelineId, APEpisode episode, String trigger) {
        launchCombinedFeedActivity(mContext, timelineId, episode, false, trigger);
    }

    public static void launchCombinedFeedActivity(Context context, String timelineId, APEpisode episode,
                                                  boolean isPreview, String trigger) {
        // Passes -1 as the audio-sync timestamp when the caller supplies none.
        launchCombinedFeedActivity(context, timelineId, episode, isPreview, -1, trigger);
    }

    public static void launchCombinedFeedActivity(Context context, String timelineId, APEpisode episode,
                                                  boolean isPreview, long startTimeStamp, String trigger) {
        Intent feedIntent = new Intent(context, CombinedFeedActivity.class);

        // The episode travels as Gson JSON under EPISODE, not as a Parcelable.
        feedIntent.putExtra(EPISODE, new Gson().toJson(episode));
        feedIntent.putExtra(IS_PREVIEW, isPreview);
        feedIntent.putExtra(TIMELINEID, timelineId);
        feedIntent.putExtra(AUDIOSYNC_TIMESTAMP, startTimeStamp);
        feedIntent.putExtra(TRIGGER, trigger);

        // Activity contexts start the feed for a result with request code FEED_REQUEST_CODE; any other context
        // uses plain startActivity.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(feedIntent, UrlSchemeUtil.FEED_REQUEST_CODE);
        } else {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context.
            feedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(feedIntent);
        }
    }

    /**
     * Applies the takeover block for the timeline again each time the activity starts, matching
     * the block set in onCreate.
     */
    public static void onStart(CombinedFeedActivity context, String timelineId) {
        TakeoverManager.updateBlockedTimeline(timelineId);
    }

}
