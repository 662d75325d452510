/*
 * Wires the combined feed's share strip and performs the three share actions for a feed entry.
 * handleShareButton attaches a click listener that acts only while the strip is INVISIBLE: it
 * slides the strip in with showShareStrip, then binds its Facebook, Twitter and general buttons
 * through handleShares. Each button runs its share method and reports the channel to
 * AnswerAnalytics. hideShareStrip slides the strip back out and sets it INVISIBLE at the end,
 * which is what lets the next click reopen it. Share texts are localized templates whose %s
 * becomes the episode name, and the links point to the broadcaster's public app page.
 */
package com.calletro.feed.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.calletro.feed.analytics.AnswerAnalytics;
import com.calletro.feed.util.viewholders.FeedViewHolder;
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

public class CombinedFeedShareUtil {

    /**
     * fragment.getView() must be non-null when this runs, since the strip is looked up at once. If
     * the holder has no shareButton, nothing is wired.
     */
    public static void handleShareButton(final Context context, FeedViewHolder holder, final APEpisode episode,
                                         Fragment fragment, final APFeedEntry feedEntry, final String analyticsDetails) {

        final ViewGroup shareStrip = (ViewGroup)fragment.getView().findViewById(
                OSUtil.getResourceId("share_strip_container"));

        if (holder.shareButton != null) {
            // A strip that is VISIBLE or GONE ignores the click, so it must start INVISIBLE to
            // ever open. The buttons are re-bound on each opening, and setOnClickListener replaces
            // the earlier listeners rather than adding more.
            holder.shareButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // showing the share strip
                    if (shareStrip.getVisibility() == View.INVISIBLE) {
                        // showing share strip
                        showShareStrip(shareStrip);
                        // init the share strip
                        handleShares(context, episode, feedEntry, shareStrip, analyticsDetails);
                    }
                }
            });
        }
    }

    /**
     * A null strip view skips all binding. Each of the three button ids must exist inside the
     * strip, because the findViewById results are used without a check.
     */
    private static void handleShares(final Context context, final APEpisode episode, final APFeedEntry feedEntry, View view, final String analyticsDetails) {

        if (view != null) {
            View button = view.findViewById(OSUtil.getResourceId("share_fb"));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics event is sent right after the share call regardless of its
                    // outcome, since the share listeners report nothing back.
                    shareOnFacebook(context, episode, feedEntry);
                    AnswerAnalytics.sendShareAnalytics(analyticsDetails, "facebook", feedEntry);
                }
            });

            button = view.findViewById(OSUtil.getResourceId("share_twitter"));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareTwitter(context, episode, feedEntry);
                    AnswerAnalytics.sendShareAnalytics(analyticsDetails, "twitter", feedEntry);
                }
            });

            button = view.findViewById(OSUtil.getResourceId("share_general"));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareGeneral(context, episode, feedEntry);
                    AnswerAnalytics.sendShareAnalytics(analyticsDetails, "general", feedEntry);
                }
            });
        }

    }

    public static void shareTwitter(Context context, APEpisode episode, APFeedEntry feedEntry) {
        // String.replace swaps every %s in the template, so a template with two placeholders shows
        // the episode name twice.
        String description = StringUtil.getTextFromKey("twitter_share_text_description").replace("%s", episode.getName());
        String imageUrl = (feedEntry.getImage() != null) ? feedEntry.getImage().getDefault_image() : null;

        // context must be an Activity or the cast throws ClassCastException. The listener
        // callbacks are empty, so success, cancel and error all leave the UI unchanged.
        TwitterUtil.tweet((Activity) context, description, APModel.getPublicPageUrl(AppData.getProperty("broadcasterId"), APModel.PublicPageType.app), imageUrl, new TwitterUtil.TweetListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError() {
            }
        });
    }

    public static void shareGeneral(Context context, APEpisode episode, APFeedEntry entry) {
        Intent it = new Intent(Intent.ACTION_SEND);
        String title = StringUtil.getTextFromKey("mail_share_text_title").replace("%s", episode.getName());
        // The URL is appended before the %s substitution on the next line, so any %s inside the
        // URL would also be replaced by the episode name.
        String text = StringUtil.getTextFromKey("general_share_text_description") + "\n" + APModel.getPublicPageUrl(AppData.getProperty("broadcasterId"), APModel.PublicPageType.app);
        text = text.replace("%s", episode.getName());
        it.putExtra(Intent.EXTRA_SUBJECT, title);
        it.putExtra(Intent.EXTRA_TEXT, text);
        // sms_body repeats the text for messaging apps that read that extra instead of EXTRA_TEXT.
        it.putExtra("sms_body", text);

        it.setType("image/gif");

        // The intent is not started here; it is handed, together with the entry, to
        // FeedUtil.attachImage.
        FeedUtil.attachImage(context, entry, it);
    }

    public static void shareOnFacebook(final Context context, APEpisode episode, final APFeedEntry entry) {
        String name = StringUtil.getTextFromKey("fb_share_text_description").replace("%s", episode.getName());
        String caption = StringUtil.getTextFromKey("facebook_share_caption");
        String url = APModel.getPublicPageUrl(AppData.getProperty("broadcasterId"), APModel.PublicPageType.app);
        // A missing entry image gives a null imageUrl, which FBShare receives as is.
        String imageUrl = (entry.getImage() != null) ? entry.getImage().getDefault_image() : null;

        FBShare fbShare = new FBShare(name, caption, url, imageUrl);

        // Uses the same Activity cast as shareTwitter and passes APPermissionsType.Feed. All three
        // outcomes are ignored.
        FacebookUtil.share((Activity) context, fbShare, APPermissionsType.Feed, new FBActionListener() {
            @Override
            public void onSuccess(FBModel model) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    public static String createSharingLink(String id) {
        //creating public page sharing link

        String links = APAccount.getPublicPageUrl(AppData.getProperty("broadcasterId"), APModel.PublicPageType.app);

        // For id abc, the result is the public page URL, then ?scheme=, then the Present action
        // scheme built from timelineid=abc and type=feed. The base URL must carry no query string
        // of its own, since ?scheme= starts one.
        Map<String, String> payload = new HashMap<>();
        payload.put("timelineid", id);
        payload.put("type", "feed");
        links = links +
                "?scheme=" +
                UrlSchemeUtil.buildUrlSchemeForPublicPage(UrlSchemeUtil.UrlScheme.Action.Present, payload, true);

        return links;
    }

    public static void hideShareStrip(final View shareStrip) {
        // Moves the strip down from its place by its own height over 400 ms, clearing the
        // background when the slide starts.
        TranslateAnimation slide = new TranslateAnimation(0, 0,
                0, shareStrip.getHeight());

        slide.setDuration(400);

        slide.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                shareStrip.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE, rather than GONE, keeps the strip's layout space and height, and it
                // is the state the share button's click checks before reopening.
                shareStrip.setVisibility(View.INVISIBLE);
                return;
            }
        });

        shareStrip.startAnimation(slide);
    }

    private static void showShareStrip(final View shareStrip) {
        // Slides up from one strip height below into place. If the strip has not been laid out
        // yet, getHeight() is 0 and nothing moves.
        TranslateAnimation slide = new TranslateAnimation(0, 0,
                shareStrip.getHeight(), 0);

        slide.setDuration(400);

        slide.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                shareStrip.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                shareStrip.setVisibility(View.VISIBLE);
                // The background resource must be a TransitionDrawable, or the cast below throws
                // ClassCastException. startTransition(1) runs the crossfade in one millisecond, so
                // the end state appears at once.
                int drawable = OSUtil.getDrawableResourceIdentifier("combined_feed_share_show_bg_animation");
                shareStrip.setBackgroundResource(drawable);

                ((TransitionDrawable) shareStrip.getBackground())
                        .startTransition(1);
            }
        });

        shareStrip.startAnimation(slide);
    }

}
