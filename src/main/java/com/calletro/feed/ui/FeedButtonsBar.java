/*
 * Lays out a bar of feed actions for one timeline: an external link that can double as a
 * live-player toggle, a post button, a leaderboard button and a social toggle. The constructor
 * only inflates the layout and finds the views. setEpisodeMetaData must come before any click or
 * visibility logic, because both read the stored FeedMetaData. That call wires the listeners,
 * starts an icon load whose result or failure settles the external link's visibility, and sets the
 * background color. The hosting context must be an Activity that implements ChallengeModeI, and
 * the external link path also casts it to CombinedFeedActivity.
 */
package com.calletro.feed.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.achievement.commons.AchievementCenterInterface;
import com.calletro.achievement.commons.LeaderboardNotificationEventParam;
import com.calletro.feed.activities.CombinedFeedActivity;
import com.calletro.feed.activities.FeedItemActivity;
import com.calletro.feed.activities.PostOnFeedActivity;
import com.calletro.feed.interfaces.ChallengeModeI;
import com.calletro.feed.util.CombinedFeedCustomizationUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.model.APLink;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.stars.commons.model.APEpisode;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.stars.commons.model.FeedMetaData;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedButtonsBar extends FrameLayout {
    private Context context;
    private View externalLinkContainer;
    private View postButtonContainer;
    private View leaderboardButtonContainer;
    private ImageView externalLinkButton;
    private ImageView postButton;
    private ImageView leaderboardButton;
    private ImageView socialToggleButton;
    public View socialToggleContainer;
    public TextView externalLinkText;
    public TextView postButtonText;
    public TextView leaderboardButtonText;
    public TextView socialToggleText;
    /**
     * Null until setEpisodeMetaData runs, which must happen before any click handler or
     * updateExternalLinkVisibility reads it.
     */
    private FeedMetaData feedMetaData = null;
    private APEpisode episode = null;
    /**
     * Selects the secondary background color, but it is honored only on phones.
     */
    private boolean useSecondaryColor = false;
    /**
     * When true, the external link button acts as the live toggle and stays visible even when no
     * link URL is set.
     */
    private boolean inlinePlayerEnabled;
    /**
     * Tracks whether the button labels are hidden; each live-toggle click inverts it through
     * applyInlinePlayerState.
     */
    private boolean textHidden = true;

    public FeedButtonsBar(Context context) {
        this(context, null);
    }

    public FeedButtonsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Initialize views
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true adds the layout to this frame and returns this view, so
        // the lookups below search its children.
        View inflate = inflater.inflate(OSUtil.getLayoutResourceIdentifier("combined_feed_buttons_bar"), this, true);

        externalLinkContainer = inflate.findViewById(OSUtil.getResourceId("extrenal_link_container"));
        postButtonContainer = inflate.findViewById(OSUtil.getResourceId("post_button_container"));
        leaderboardButtonContainer = inflate.findViewById(OSUtil.getResourceId("leaderboard_button_container"));
        postButton = (ImageView) inflate.findViewById(OSUtil.getResourceId("post_button"));
        externalLinkButton = (ImageView) inflate.findViewById(OSUtil.getResourceId("extrenal_link"));
        leaderboardButton = (ImageView) inflate.findViewById(OSUtil.getResourceId("leaderboard_button"));
        socialToggleButton = (ImageView) inflate.findViewById(OSUtil.getResourceId("social_toggle"));
        socialToggleContainer = inflate.findViewById(OSUtil.getResourceId("social_toggle_container"));
        socialToggleText = (TextView) inflate.findViewById(OSUtil.getResourceId("social_toggle_text"));
        externalLinkText = (TextView) inflate.findViewById(OSUtil.getResourceId("external_link_text"));
        postButtonText = (TextView) inflate.findViewById(OSUtil.getResourceId("post_button_text"));
        leaderboardButtonText = (TextView) inflate.findViewById(OSUtil.getResourceId("leaderboard_button_text"));

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Initialize click listeners
     */
    private void setupClickListeners() {
        // A container is wired only when the inflated layout has it; findViewById gives null for
        // an absent id.
        if (externalLinkContainer != null) {
            externalLinkContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In inline mode a click inverts label visibility and broadcasts
                    // FEED_LIVE_TOGGLE with a null parameter, instead of opening the link.
                    if (inlinePlayerEnabled) {
                        applyInlinePlayerState(!textHidden);
                        APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.FEED_LIVE_TOGGLE, null);
                    } else {
                        // Otherwise the external URL is wrapped in a link-type feed entry,
                        // serialized with Gson, and opened in FeedItemActivity with a -1 argument,
                        // the timeline id and the current challenge mode.
                        APFeedEntry apFeedEntry = new APFeedEntry();
                        APLink link = new APLink();
                        link.setUrl(feedMetaData.getExternalLink().getUrl());
                        apFeedEntry.setLink(link);
                        apFeedEntry.setType(APFeedEntry.EntryType.link);
                        FeedItemActivity.launchFeedItemActivity(context, new Gson().toJson(apFeedEntry), episode, null, -1, feedMetaData.getTimelineId(), ((CombinedFeedActivity) context).isChallengeMode());
                    }
                }
            });
        }
        if (postButtonContainer != null) {
            postButtonContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the post screen for a result under request code 2, passing the
                    // timeline metadata and the challenge mode.
                    PostOnFeedActivity.launchActivityForResult((Activity) context, feedMetaData, 2, ((ChallengeModeI) context).isChallengeMode());
                }
            });
            // The hiding rules run on every setEpisodeMetaData call, after the listener is set.
            hidePostButtonIfNeeded();
        }

        if (leaderboardButtonContainer != null) {
            // The leaderboard button shows only in challenge mode, and this is checked once per
            // setEpisodeMetaData call.
            if (((ChallengeModeI) context).isChallengeMode()) {
                leaderboardButtonContainer.setVisibility(VISIBLE);
            } else {
                leaderboardButtonContainer.setVisibility(GONE);
            }
            leaderboardButtonContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Maps the timeline's ARN to a challenge id, then fires GET_LEADERBOARD with
                    // the feed name, that id and the timeline id.
                    String arn = FeedUtil.getTimeline(feedMetaData.getTimelineId()).getArn();
                    LeaderboardNotificationEventParam param =
                            new LeaderboardNotificationEventParam(feedMetaData.getName(),
                                    AchievementCenterInterface.getChallengeId(arn), feedMetaData.getTimelineId());
                    APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.GET_LEADERBOARD,
                            param);
                }
            });
        }


    }

    /**
     * Hides the post button when disabled globally or for the current timeline.
     */
    private void hidePostButtonIfNeeded() {
        // Boolean.parseBoolean returns true only for true in any letter case, so a missing
        // property leaves the button shown.
        boolean hideButton = Boolean.parseBoolean(AppData.getProperty("APShouldHideFeed2PostButton"));
        // Prefixing an empty string turns a null extension into the text null rather than a null
        // reference before it is split. This method only ever sets GONE.
        if (hideButton || isTimelineListed("" + AppData.getAPAccount().getExtension("hide_write_post"))) {
            postButtonContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Checks if timeline id appears in given string of ids.
     *
     * @param timelineIds
     * @return true if current timeline is appears in timelineIds string
     */
    private boolean isTimelineListed(String timelineIds) {
        List<String> idList;
        String[] idArray;
        // Entries are matched exactly and without trimming: 12,34 lists timeline 34, but 12, 34
        // does not.
        idArray = timelineIds.split(",");
        idList = new ArrayList<String>(Arrays.asList(idArray));
        return idList != null && idList.contains(feedMetaData.getTimelineId());
    }

    /**
     * Apply customization configs, load and attach images
     */
    private void applyCustomization(String timelineId) {
        // Slot 0 holds the post icon and slot 1 the live icon, which goes on the external link
        // button; both URLs depend on whether the device is a tablet.
        ImageHolder[] imageHolders = new ImageHolder[2];
        ImageHolder complexHolder = new ImageHolder(CombinedFeedCustomizationUtil
                .getPostIconUrl(OSUtil.isTablet(context), timelineId));
        imageHolders[0] = complexHolder;
        complexHolder = new ImageHolder(CombinedFeedCustomizationUtil
                .getLiveIconUrl(OSUtil.isTablet(context), timelineId));
        imageHolders[1] = complexHolder;
        ImageLoader imageLoader = new ImageLoader(new ImageLoader.APImageListener() {
            @Override
            public void onRequestSent(ImageHolder holder) {
            }

            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(Object result) {
                applyIcons((ImageHolder[]) result);
            }

            @Override
            public void handleException(Exception ex) {
                // A failed load still settles the external link visibility.
                updateExternalLinkVisibility();
            }

            public void applyIcons(ImageHolder[] holders) {
                // Only the slots whose drawable arrived are applied, and then the external link
                // visibility is settled.
                if (holders[0].getDrawable() != null && postButton != null) {
                    postButton.setImageDrawable(holders[0].getDrawable());
                }
                if (holders[1].getDrawable() != null && externalLinkButton != null) {
                    externalLinkButton.setImageDrawable(holders[1].getDrawable());
                }
                updateExternalLinkVisibility();
            }
        }, imageHolders);
        imageLoader.loadImages();

        int backgroundColor;
        // Tablets always use the main color; phones use the secondary color only when
        // useSecondaryColor is set.
        if (OSUtil.isTablet() || !useSecondaryColor) {
            backgroundColor =
                    CombinedFeedCustomizationUtil.getAreaColor(context, CombinedFeedCustomizationUtil.CustomizationArea.main_color, feedMetaData.getTimelineId());
        } else {
            backgroundColor =
                    CombinedFeedCustomizationUtil.getAreaColor(context, CombinedFeedCustomizationUtil.CustomizationArea.secondary_color, feedMetaData.getTimelineId());
        }
        setBackgroundColor(backgroundColor);
    }

    /**
     * Shows the external link with its label when a URL is set. Without a URL it shows only as the
     * live toggle in inline mode, and otherwise it is gone.
     */
    private void updateExternalLinkVisibility() {
        if (!StringUtil.isEmpty(feedMetaData.getExternalLink().getUrl())) {
            if (externalLinkButton != null) {
                externalLinkButton.setVisibility(VISIBLE);
                externalLinkContainer.setVisibility(VISIBLE);
                externalLinkText.setText(feedMetaData.getExternalLink().getLabel());
            }
        } else {
            if(inlinePlayerEnabled){
                externalLinkButton.setVisibility(VISIBLE);
                externalLinkContainer.setVisibility(VISIBLE);
            }else {

                externalLinkButton.setVisibility(GONE);
                externalLinkContainer.setVisibility(GONE);
            }

        }
    }


    /**
     * Set meta data to holder
     *
     * @param bean
     * @param useSecondaryColor
     */
    public void setEpisodeMetaData(FeedMetaData bean, APEpisode episode, boolean useSecondaryColor) {
        // Must be stored before the calls below; repeated calls rewire the listeners and reload
        // the icons.
        this.feedMetaData = bean;
        this.useSecondaryColor = useSecondaryColor;
        this.episode = episode;

        CombinedFeedCustomizationUtil.getAreaColor(getContext(), CombinedFeedCustomizationUtil.CustomizationArea.text_color, feedMetaData.getTimelineId());
        externalLinkText.setTextColor(Color.WHITE);//hardcoded color
        socialToggleText.setTextColor(Color.WHITE);
        leaderboardButtonText.setTextColor(Color.WHITE);
        postButtonText.setTextColor(Color.WHITE);


        // Listeners and hiding rules come first because they read the metadata just stored;
        // customization then starts the icon load.
        setupClickListeners();
        applyCustomization(feedMetaData.getTimelineId());
    }

    /**
     * Swaps both the icon and the label between the on and off resources; it stores no state and
     * sets no listener.
     */
    public void setSocialToggleState(boolean isOn) {
        if (!isOn) {
            if (socialToggleButton != null) {
                socialToggleButton.setImageResource(OSUtil.getDrawableResourceIdentifier("social_toggle_off"));
            }
            if (socialToggleText != null) {
                socialToggleText.setText(StringUtil.getTextFromKey("combined_feed_social_off"));
            }
        } else {
            if (socialToggleButton != null) {
                socialToggleButton.setImageResource(OSUtil.getDrawableResourceIdentifier("social_toggle_on"));
            }
            if (socialToggleText != null) {
                socialToggleText.setText(StringUtil.getTextFromKey("combined_feed_social_on"));
            }
        }
    }

    /**
     * Enabling the inline player hides button texts; disabling shows them. The external link button
     * shows as the live toggle whether the icons have loaded before or after.
     */
    public void setInlinePlayerEnabled(boolean inlinePlayerEnabled) {
        this.inlinePlayerEnabled = inlinePlayerEnabled;
        applyInlinePlayerState(inlinePlayerEnabled);
        // Without metadata there is no link to test, so visibility waits for the icon load that
        // setEpisodeMetaData triggers.
        if (feedMetaData != null) {
            updateExternalLinkVisibility();
        }
    }

    /**
     * Show/hide text from buttons
     * @param isHidden true for hiding the text
     */
    private void applyInlinePlayerState(boolean isHidden) {
        // Recorded so that the next live-toggle click inverts the current label state rather than
        // the enabled flag.
        this.textHidden = isHidden;
        socialToggleText.setVisibility(isHidden ? GONE : VISIBLE);
        externalLinkText.setVisibility(isHidden ? GONE : VISIBLE);
        postButtonText.setVisibility(isHidden ? GONE : VISIBLE);
        leaderboardButtonText.setVisibility(isHidden ? GONE : VISIBLE);
    }
}
