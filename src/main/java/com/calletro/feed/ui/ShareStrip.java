/*
 * Shows a strip of three share buttons (Facebook, Twitter and the system share sheet) for one
 * episode and feed entry, and slides itself in and out of view. The layout is inflated in the
 * constructor, the buttons are looked up when the view is attached, and setData stores the
 * timeline id, episode, entry and challenge flag and then wires the click handlers, so it needs
 * the lookups to have run first. Each click builds share text from localized keys with the episode
 * name filled in, hands it to the matching share helper and reports the network to analytics. A
 * confirmed Facebook or Twitter share also fires a "share" challenge action for the timeline.
 */
package com.calletro.feed.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.calletro.achievement.commons.AchievementCenterInterface;
import com.calletro.feed.analytics.AnswerAnalytics;
import com.calletro.model.APAccount;
import com.calletro.model.APModel;
import com.calletro.stars.commons.model.APEpisode;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.AppData;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.TwitterUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.facebook.listeners.FBActionListener;
import com.calletro.util.facebook.model.FBModel;
import com.calletro.util.facebook.permissions.APPermissionsType;
import com.calletro.util.facebook.share.model.FBShare;

import java.util.HashMap;
import java.util.Map;

/**
 * UI element which displays share to social actions.
 */
public class ShareStrip extends FrameLayout {

    /**
     * Set in findViews; null until the view has been attached to a window.
     */
    private View facebookButton, twitterButton, generalShareButton;
    private Context context;
    private APEpisode episode;
    /**
     * Read when a button is clicked, not when the listeners are set, so setFeedEntry changes what
     * later shares use.
     */
    private APFeedEntry feedEntry;
    private String timelineId;
    /**
     * When true, every share text gets the challenge-mode suffix appended after a space.
     */
    private boolean challengeMode = false;

    public ShareStrip(Context context) {
        this(context, null);
    }

    public ShareStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept for inflation and for the Activity casts in the share helpers, which need this view
        // to sit in an Activity.
        this.context = context;
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's views become children of this strip and
        // findViewById on it finds the buttons.
        inflater.inflate(OSUtil.getLayoutResourceIdentifier("combined_feed_share_strip"), this, true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Button lookups happen here rather than in the constructor; setData relies on them having
        // run.
        findViews();
    }

    /**
     * Retrieves references to the needed views from the inflated layout
     */
    private void findViews() {
        facebookButton = findViewById(OSUtil.getResourceId("share_fb"));
        twitterButton = findViewById(OSUtil.getResourceId("share_twitter"));
        generalShareButton = findViewById(OSUtil.getResourceId("share_general"));
    }

    /**
     * Sets click listeners for the action buttons.
     */
    private void setClickListeners() {
        facebookButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share call comes first and analytics is sent straight after, whatever the
                // share's later outcome.
                shareOnFacebook();
                AnswerAnalytics.sendShareAnalytics(timelineId, "facebook", feedEntry);
            }
        });
        twitterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                shareOnTwitter();
                AnswerAnalytics.sendShareAnalytics(timelineId, "twitter", feedEntry);
            }
        });
        generalShareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                shareGeneric();
                AnswerAnalytics.sendShareAnalytics(timelineId, "general", feedEntry);
            }
        });
    }

    /**
     * Init data object and set click listeners.
     */
    public void setData(String timelineId, APEpisode choice, APFeedEntry APFeedEntry, boolean challengeMode) {
        this.timelineId = timelineId;
        this.episode = choice;
        this.feedEntry = APFeedEntry;
        this.challengeMode = challengeMode;
        // Each call replaces the three click listeners; if findViews has not run yet the button
        // fields are null and this throws a NullPointerException.
        setClickListeners();
    }


    /**
     * Tweets the share text for the current episode
     */
    private void shareOnTwitter() {
        // Description plus a space plus either the challenge suffix or nothing; e.g. with
        // challengeMode false and a description "Watch %s" the text is "Watch %s " before
        // substitution.
        String text = StringUtil.getTextFromKey("twitter_share_text_description") + " "+(challengeMode ? StringUtil.getTextFromKey("share_text_title_challenge_mode") : "");
        // replace swaps every "%s", including one inside the challenge suffix, for the episode
        // name.
        text = text.replace("%s", episode.getName());
        // An entry without an image gives a null link, which is passed on to the tweet helper.
        String imageLink = feedEntry.getImage() != null ? feedEntry.getImage().getDefault_image() : null;
        TwitterUtil.tweet((Activity) context, text, APModel.getPublicPageUrl(AppData.getProperty("broadcasterId"), APModel.PublicPageType.app), imageLink, new TwitterUtil.TweetListener() {
            @Override
            public void onSuccess() {
                // Only a confirmed tweet counts toward the challenge; cancel and error do nothing.
                // The timeline is looked up by id to get its arn.
                AchievementCenterInterface.fireChallengeAction(FeedUtil.getTimeline(timelineId).getArn(), "share", null, context, true);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Builds the general share intent for the current episode
     */
    private void shareGeneric() {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Subject follows the same description-plus-optional-suffix pattern, using the mail title
        // key.
        String title = StringUtil.getTextFromKey("mail_share_text_title") + " "+(challengeMode ? StringUtil.getTextFromKey("share_text_title_challenge_mode") : "");
        title = title.replace("%s", episode.getName());
        String text = StringUtil.getTextFromKey("general_share_text_description");
        // The public page link is appended before substitution, so every "%s" in both the
        // description and the link is replaced by the episode name.
        text += "\n" + APModel.getPublicPageUrl(AppData.getProperty("broadcasterId"), APModel.PublicPageType.app);
        text = text.replace("%s", episode.getName());
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        // The same text also goes under "sms_body" for messaging apps that read that extra rather
        // than EXTRA_TEXT.
        shareIntent.putExtra("sms_body", text);
        shareIntent.setType("image/gif");
        FeedUtil.attachImage(context, feedEntry, shareIntent);

    }

    /**
     * Shares the current episode on Facebook
     */
    private void shareOnFacebook() {
        String text = StringUtil.getTextFromKey("fb_share_text_description") + " "+(challengeMode ? StringUtil.getTextFromKey("share_text_title_challenge_mode") : "");
        text = text.replace("%s", episode.getName());
        String imageLink = feedEntry.getImage() != null ? feedEntry.getImage().getDefault_image() : null;
        // Carries the text, the app's public page link and the entry image link, which may be
        // null.
        FBShare fbModel = new FBShare("", text, APModel.getPublicPageUrl(AppData.getProperty("broadcasterId"), APModel.PublicPageType.app), imageLink);
        // Uses basic permissions; success fires the same share challenge action as Twitter, while
        // cancel and error are ignored.
        FacebookUtil.share((Activity) context, fbModel, APPermissionsType.Basic, new FBActionListener() {
            @Override
            public void onSuccess(FBModel model) {
                AchievementCenterInterface.fireChallengeAction(FeedUtil.getTimeline(timelineId).getArn(), "share", null, context, true);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(Exception error) {

            }
        });

    }

    /**
     * Hides the strip with an animation
     */
    public void hide() {
        // Slides the strip down by its own height, read now; with a zero height there is no
        // visible movement.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, getHeight());
        anim.setDuration(400);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Drops any background left by show before the slide starts.
                setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE keeps the strip's layout space, unlike GONE; isStripVisible returns
                // false afterwards.
                setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(anim);
    }

    /**
     * Shows the strip with animation
     */
    public void show() {
        // Starts one height below its place and slides up to it over 400 ms.
        TranslateAnimation anim = new TranslateAnimation(0, 0, getHeight(), 0);
        anim.setDuration(400);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The strip only becomes VISIBLE once the slide has ended.
                setVisibility(View.VISIBLE);
                setBackgroundResource(OSUtil.getDrawableResourceIdentifier("combined_feed_share_show_bg_animation"));
                // The cast assumes the drawable resource is a TransitionDrawable; any other type
                // throws ClassCastException.
                TransitionDrawable backgroundAnimation = (TransitionDrawable) getBackground();
                // A 1 ms transition switches the background to its second layer almost at once.
                backgroundAnimation.startTransition(1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(anim);
    }

    /**
     * @return Is the strip visible
     */
    public boolean isStripVisible() {
        // INVISIBLE and GONE both count as not visible.
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Creates the public page link to share for the given timeline
     */
    public static String createSharingLink(String timelineId) {
        // Base URL of the app's public page for the configured broadcaster id.
        String sharebaseUrl = APAccount.getPublicPageUrl(AppData.getProperty("broadcasterId"), APModel.PublicPageType.app);

        Map<String, String> parameters = new HashMap<>();
        parameters.put("timelineid", timelineId);
        parameters.put("type", "feed");
        // The scheme is a Present action with two parameters; e.g. timeline "t1" gives
        // timelineid=t1 and type=feed.
        String scheme = UrlSchemeUtil.buildUrlSchemeForPublicPage(UrlSchemeUtil.UrlScheme.Action.Present, parameters, true);

        // The link is the base URL with the scheme as its single query parameter.
        String link = sharebaseUrl + "?scheme=" + scheme;
        return link;
    }

    public void setFeedEntry(APFeedEntry feedEntry) {
        // Only swaps the entry; the existing listeners use it on the next click.
        this.feedEntry = feedEntry;
    }
}
