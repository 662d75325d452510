/*
 * Builds the rows of a combined feed list from image holders, each a string-keyed bag of
 * extensions, and mixes editorial entries, Facebook posts, tweets, Instagram media, timed inline
 * questions, banners and a social-connect prompt in one list. getView reads the holder's
 * feed_entry_type, picks a layout mapper, lets the base adapter inflate or recycle the row, then a
 * per-type bind method fills a ViewHolder and wires click listeners that open FeedItemActivity, a
 * browser, a share chooser or an async like or retweet task. Those tasks, the timer and login
 * callbacks write back into the holders' extensions and call notifyDataSetChanged, so the next
 * bind shows the new state. While any inline question is alive, a one-second Handler loop
 * recomputes each question's score, stores it in answerStore and repaints the visible rows.
 * setIntegratorFragment must be called before rows are bound, and the context casts require a
 * CombinedFeedActivity that is also a ChallengeModeI.
 */
package com.calletro.feed.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calletro.achievement.commons.AchievementCenterInterface;
import com.calletro.applicasterfeed.R;
import com.calletro.feed.analytics.AnswerAnalytics;
import com.calletro.feed.activities.CombinedFeedActivity;
import com.calletro.feed.activities.FeedItemActivity;
import com.calletro.feed.questions.EntryIdToQuestionUtil;
import com.calletro.feed.answers.AnswerStore;
import com.calletro.feed.fragments.CombinedFeedIntegratorFragment;
import com.calletro.feed.interfaces.ChallengeModeI;
import com.calletro.feed.interfaces.PlayerObserverI;
import com.calletro.feed.interfaces.PlayersDataI;
import com.calletro.feed.ui.ProgressButton;
import com.calletro.feed.ui.ShareStrip;
import com.calletro.feed.util.AudioPlayerView;
import com.calletro.feed.util.CombinedFeedConsts;
import com.calletro.feed.util.CombinedFeedCustomizationUtil;
import com.calletro.feed.util.CombinedFeedUiUtil;
import com.calletro.feed.util.CombinedFeedUtil;
import com.calletro.feed.util.CombinedFeedViewsUtil;
import com.calletro.feed.util.InlineVideoPlayer;
import com.calletro.feed.util.listeners.PostEntryClickListener;
import com.calletro.feed.util.listeners.ThumbnailLoaderListener;
import com.calletro.feed.util.viewholders.ConnectViewHolder;
import com.calletro.feed.util.viewholders.FbViewHolder;
import com.calletro.feed.util.viewholders.FeedViewHolder;
import com.calletro.feed.util.viewholders.InlineQuestionViewHolder;
import com.calletro.feed.util.viewholders.InstagramViewHolder;
import com.calletro.feed.util.viewholders.TwitterViewHolder;
import com.calletro.feed.util.viewholders.ViewHolder;
import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APLink;
import com.calletro.model.APURLPlayable;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.calletro.stars.commons.model.APEpisode;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.stars.commons.model.APInlineQuestion;
import com.calletro.stars.commons.model.EntryImage;
import com.calletro.stars.commons.utils.FeedPersistentUtil;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.APLogger;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.TwitterUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebook.model.FBPost;
import com.calletro.util.facebook.permissions.APPermissionsType;
import com.calletro.util.facebook.permissions.BasicFBPermissions;
import com.calletro.util.twitter.TwitterAuthenticationUtil;
import com.calletro.util.twitter.loader.TwitterRetweetAsyncTask;
import com.calletro.util.ui.CustomCharacterSpan;
import com.calletro.util.ui.Toaster;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over ImageBaseAdapter's image holders. Row content comes from holder extensions,
 * and the Facebook rows also index into the separate posts list.
 */
public class CombinedFeedAdapter extends ImageBaseAdapter {

	/**
	 * The ordinals double as the list's view types, and styleViewHolder turns a type back into a
	 * constant with values()[type]. Reordering or inserting constants therefore changes which
	 * recycled views are handed back, and getViewTypeCount must stay equal to the number of
	 * constants.
	 */
	public enum FeedCellType {
		Feed,
		Facebook,
		Twitter,
		Instagram,
		InlineQuestion,
		Connect,
		adBanner,
		broadcasterBanner
	}

	public static String TAG = "CombinedFeedAdapter";
	public static final String POST = "post";

	/**
	 * Facebook posts addressed by each Facebook holder's POST_POSITION extension. Comment taps,
	 * row taps and like updates read it, and setPosts replaces it.
	 */
	protected List<FBPost> posts;
	/**
	 * Records which inline player started last and at which row. InlineQuestionPlayerObserver
	 * writes it, and callers read it through getInlinePlayerData.
	 */
	private CombinedFeedUtil.InlinePlayerData inlinePlayerData = new CombinedFeedUtil.InlinePlayerData();
	/**
	 * Holds the current time-decayed score for each inline question id, rewritten every second by
	 * updateRunnable.
	 */
	private AnswerStore answerStore = new AnswerStore();
	/**
	 * Ids of tweets retweeted from this adapter during its lifetime. bindTwitterEntry treats them
	 * as retweeted even when the holder's USER_RETWEET extension was never set by the server.
	 */
	protected List<String> retweetedIds = new ArrayList<String>();
	/**
	 * Used for question reloads, feed refresh after a social login and locating the share strip.
	 * It must be set before any inline question, feed or connect row is bound.
	 */
	protected CombinedFeedIntegratorFragment integratorFragment;
	/**
	 * Reassigned each time the connect row is built, and the connect button listeners use this
	 * field rather than their parameter.
	 */
	protected ConnectViewHolder connectHolder;
	/**
	 * Cleared by the connect row's close button. After that getView renders the connect position
	 * as an empty LinearLayout until setShowConnectCell(true).
	 */
	private boolean showConnectCell = true;
	protected boolean tablet = false;
	private boolean showShareStrip = false;

	/**
	 * One mapper per row layout, pairing a layout name with the thumbnail view id. getView assigns
	 * the matching one to mIdMapper just before delegating to super.getView.
	 */
	protected ImageBaseAdapter.Mapper facebookMapper;
	protected ImageBaseAdapter.Mapper twitterMapper;
	protected ImageBaseAdapter.Mapper instagramMapper;
	protected ImageBaseAdapter.Mapper inlineQuestionMapper;
	protected ImageBaseAdapter.Mapper feedMapper;
	protected ImageBaseAdapter.Mapper bannerMapper;
    protected ImageBaseAdapter.Mapper broadcasterBannerMapper;

	/**
	 * Passed to every customization, analytics and timeline lookup, so colours and events are
	 * scoped to this timeline.
	 */
	protected String timelineId;
    protected APEpisode episode;
    /**
     * Captured from the parent on every getView call. updateQuestionTimer uses it to map adapter
     * positions to on-screen children.
     */
    protected ListView listView;
	/**
	 * True from startTimer until stopTimer. updateRunnable does nothing and stops rescheduling
	 * itself once it is false.
	 */
	private boolean timerRunning;
	/**
	 * Non-null only while the question timer runs. bindInlineQuestion starts the timer only when
	 * this is null, so two loops never run at once.
	 */
	private Handler handler;
	
	/**
	 * The constructor stores the data and builds all seven layout mappers up front so getView can
	 * switch between them without allocating. The tablet flag is fixed at construction.
	 */
	public CombinedFeedAdapter(Context context,List<ImageLoader.ImageHolder> images, List<FBPost> posts, APEpisode episode, String timelineId, boolean showShareStrip) {
		super(context, images, null, "combined_feed_user_pic_placeholder");
		this.posts = posts;
        this.episode = episode;
		this.tablet = OSUtil.isTablet(mContext);
		facebookMapper = new Mapper("combined_feed_facebook_entry", OSUtil.getResourceId("thumbnail"));
		twitterMapper = new Mapper("combined_feed_twitter_entry", OSUtil.getResourceId("thumbnail"));
		instagramMapper = new Mapper("combined_feed_instagram_media_entry", OSUtil.getResourceId("thumbnail"));
		inlineQuestionMapper = new Mapper("combined_feed_inline_question_entry", OSUtil.getResourceId("thumbnail"));
		feedMapper = new Mapper("combined_feed_entry", OSUtil.getResourceId("thumbnail"));
		bannerMapper = new Mapper("combined_feed_inline_banner", OSUtil.getResourceId("thumbnail"));
		broadcasterBannerMapper = new Mapper("combined_feed_broadcaster_banner", OSUtil.getResourceId("thumbnail"));
		this.timelineId = timelineId;
		this.showShareStrip = showShareStrip;
	}
	
	/**
	 * Compares the holder's feed_entry_type against a fixed set of markers, case-sensitively, in
	 * order. A null or unrecognised value falls through to Feed, for example "FEED_TYPE_COMMENT"
	 * becomes a Feed row.
	 */
	@Override
	public int getItemViewType(int position) {
		if ("FEED_TYPE_CONNECT".equals(getImageHolders().get(position).getExtension("feed_entry_type"))){
			return FeedCellType.Connect.ordinal();
		} else if ("FEED_TYPE_POST".equals(getImageHolders().get(position).getExtension("feed_entry_type"))) {
			return FeedCellType.Facebook.ordinal();
		} else if ("FEED_TYPE_TWEET".equals(getImageHolders().get(position).getExtension("feed_entry_type"))) {
			return FeedCellType.Twitter.ordinal();
		} else if ("feed_type_instagram_media".equals(getImageHolders().get(position).getExtension("feed_entry_type"))) {
			return FeedCellType.Instagram.ordinal();
		} else if ("widgets_question".equals(getImageHolders().get(position).getExtension("feed_entry_type"))) {
			return FeedCellType.InlineQuestion.ordinal();
		} else if ("banner".equals(getImageHolders().get(position).getExtension("feed_entry_type"))) {
			return FeedCellType.adBanner.ordinal();
		} else if ("broadcasterBanner".equals(getImageHolders().get(position).getExtension("feed_entry_type"))) {
			return FeedCellType.broadcasterBanner.ordinal();
		} else {
			return FeedCellType.Feed.ordinal();
		}
	}
	
	/**
	 * Returns 8, one per FeedCellType constant, so the ListView keeps a separate recycle pool per
	 * row kind and never hands a Twitter layout to a Facebook bind.
	 */
	@Override
	public int getViewTypeCount() {
		return FeedCellType.values().length;
	}

	/**
	 * The position doubles as the id, so ids shift whenever holders are inserted or removed.
	 */
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Dispatches on the view type. Each branch sets mIdMapper before calling super.getView, which
	 * reads it, then binds type-specific data onto the returned view.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Stored on every call because the timer loop may run between binds and needs the current
		// list to find visible rows.
		listView = (ListView) parent;
		LinearLayout rootView = null;
		View retVal = null;

		final int type = getItemViewType(position);
		final ImageLoader.ImageHolder imageHolder = getImageHolders().get(position);
		
		if(type == FeedCellType.Connect.ordinal()){
			// The && binds tighter than ||, so the prompt is suppressed either when both networks
			// are connected or when the user closed it. An empty LinearLayout keeps the position
			// filled without showing anything.
			if (TwitterUtil.isAuthenticated() && FacebookUtil.isTokenValid(BasicFBPermissions.getInstance()) || !showConnectCell){
				rootView = new LinearLayout(mContext);
				retVal = rootView;
			} else {
				// The connect row is inflated fresh on every call and ignores convertView, so its
				// holder is always newly created here.
				retVal = inflater.inflate(OSUtil.getLayoutResourceIdentifier("combined_feed_connect_title"), parent, false);
				connectHolder = (ConnectViewHolder) retVal.getTag(OSUtil.getStringResourceIdentifier("view_holder_tag"));
				if (connectHolder == null) {
					connectHolder = new ConnectViewHolder(retVal);
					retVal.setTag(OSUtil.getStringResourceIdentifier("view_holder_tag"), connectHolder);
				}
				// Button visibility is refreshed before listeners are attached, so only networks
				// that are still disconnected get a visible, clickable button.
				updateConnectButtons(connectHolder);
				setupConnectButtons(connectHolder, mContext);
			}
		} else if(type == FeedCellType.Facebook.ordinal()){
			// Facebook, Twitter, Instagram and inline question rows follow the same pattern: set
			// the mapper, let the base adapter inflate or recycle, then bind.
			mIdMapper = facebookMapper;
			retVal = super.getView(position,convertView,parent);
			bindFacebookEntry(convertView, retVal, imageHolder, position);
		} else if(type == FeedCellType.Twitter.ordinal()){
			mIdMapper = twitterMapper;
			retVal = super.getView(position,convertView,parent);
			bindTwitterEntry(convertView, retVal, imageHolder, position);
		} else if(type == FeedCellType.Instagram.ordinal()){
			mIdMapper = instagramMapper;
			retVal = super.getView(position,convertView,parent);
			bindInstagramEntry(convertView, retVal, imageHolder, position);
		} else if(type == FeedCellType.InlineQuestion.ordinal()){
			mIdMapper = inlineQuestionMapper;
			retVal = super.getView(position,convertView,parent);
			bindInlineQuestion(convertView, retVal, imageHolder, position);
		}
		else if(type == FeedCellType.adBanner.ordinal() || type == FeedCellType.broadcasterBanner.ordinal()){
			// Banner rows show the banner's image (the base adapter loads the holder's URL into the thumbnail).
			mIdMapper = type == FeedCellType.adBanner.ordinal() ? bannerMapper : broadcasterBannerMapper;
			retVal = super.getView(position, convertView, parent);
		}
		else{
			// Anything not matched above, including message, comment, welcome and end entries,
			// uses the generic feed layout.
			mIdMapper = feedMapper;
			retVal = super.getView(position, convertView, parent);
			bindFeedEntry(convertView, retVal, imageHolder, position);
		}

		return retVal;
	}

	/**
	 * Applies timeline colours and icons to a newly created row. Callers invoke it only while the
	 * row lacks the converted_view_custom_tag tag, so recycled rows keep their styling and skip
	 * this cost.
	 */
	protected void styleViewHolder(int type, ViewHolder viewHolder) {
		CombinedFeedViewsUtil.loadIcons(viewHolder, tablet, timelineId);
		// Two backgrounds are built from the same inputs and differ only in the last flag. The
		// second is used for every user thumbnail container, the first for action buttons.
		GradientDrawable drawable = CombinedFeedViewsUtil.getCircleButtonsBackground(mContext, type,
                55, true, false, timelineId);
		GradientDrawable circleDrawable = CombinedFeedViewsUtil.getCircleButtonsBackground(mContext, type,
                55, true, true, timelineId);

		// Social rows (Facebook, Twitter, Instagram) use the secondary colour areas, while Feed
		// and InlineQuestion rows use the main colour areas. Banner and Connect rows get no
		// styling.
		FeedCellType cellType = FeedCellType.values()[type];
		switch (cellType) {
			case Facebook:
				FbViewHolder facebookHolder = (FbViewHolder) viewHolder;
				facebookHolder.doLikeContainer.setBackgroundDrawable(drawable);
				facebookHolder.userThumbnailContainer.setBackgroundDrawable(circleDrawable);
				facebookHolder.doCommentContainer.setBackgroundDrawable(drawable);
				facebookHolder.topContainer.setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_color, timelineId));
				facebookHolder.mediaThumbnailContainer.setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_color, timelineId));
				facebookHolder.nameTextView.setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_text_color, timelineId));
				facebookHolder.bodyTextView.setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_text_color, timelineId));
				facebookHolder.bodyTextView.setLinkTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_text_color, timelineId));
				facebookHolder.creationTime.setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_text_color, timelineId));
				// Creation time is drawn at half opacity in every styled row type.
				facebookHolder.creationTime.setAlpha(0.5f);
				break;
			case Twitter:
				TwitterViewHolder twitterHolder = (TwitterViewHolder) viewHolder;
				twitterHolder.doRetweetContainer.setBackgroundDrawable(drawable);
				twitterHolder.userThumbnailContainer.setBackgroundDrawable(circleDrawable);
				twitterHolder.topContainer.setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_color, timelineId));
				twitterHolder.mediaThumbnailContainer.setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_color, timelineId));
				twitterHolder.nameTextView.setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_text_color, timelineId));
				twitterHolder.bodyTextView.setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_text_color, timelineId));
				twitterHolder.bodyTextView.setLinkTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_text_color, timelineId));
				twitterHolder.creationTime.setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_text_color, timelineId));
				twitterHolder.creationTime.setAlpha(0.5f);
				break;
			case Instagram:
				InstagramViewHolder instagramHolder = (InstagramViewHolder) viewHolder;
				instagramHolder.shareButton.setBackgroundDrawable(drawable);
				instagramHolder.doCommentContainer.setBackgroundDrawable(drawable);
				instagramHolder.userThumbnailContainer.setBackgroundDrawable(circleDrawable);
				instagramHolder.topContainer.setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_color, timelineId));
				instagramHolder.mediaThumbnailContainer.setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_color, timelineId));
				instagramHolder.nameTextView.setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_text_color, timelineId));
				instagramHolder.bodyTextView.setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_text_color, timelineId));
				instagramHolder.bodyTextView.setLinkTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_text_color, timelineId));
				instagramHolder.creationTime.setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_text_color, timelineId));
				instagramHolder.creationTime.setAlpha(0.5f);
				break;
			case InlineQuestion:
				InlineQuestionViewHolder inlineQuestionHolder = (InlineQuestionViewHolder) viewHolder;
				inlineQuestionHolder.shareButton.setBackgroundDrawable(drawable);
				((FeedViewHolder)viewHolder).userThumbnailContainer.setBackgroundDrawable(circleDrawable);
				inlineQuestionHolder.topContainer.setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.main_color, timelineId));
				inlineQuestionHolder.mediaThumbnailContainer.setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.main_color, timelineId));
				inlineQuestionHolder.nameTextView.setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.text_color, timelineId));
				// The question body is forced to opaque white (ARGB 0xFFFFFFFF), unlike the other
				// text in this row, which follows text_color.
				inlineQuestionHolder.bodyTextView.setTextColor(0xFFFFFFFF);
				inlineQuestionHolder.bodyTextView.setLinkTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.text_color, timelineId));
				inlineQuestionHolder.creationTime.setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.text_color, timelineId));
				inlineQuestionHolder.duration.setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.text_color, timelineId));
				((View) inlineQuestionHolder.answersContainer.getParent()).setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.main_color, timelineId));
				inlineQuestionHolder.creationTime.setAlpha(0.5f);
				break;
		case adBanner:
			break;
		case broadcasterBanner:
			break;
		case Connect:
			break;
		case Feed:
			FeedViewHolder impl = (FeedViewHolder) viewHolder;
			impl.shareButton.setBackgroundDrawable(drawable);
			impl.userThumbnailContainer.setBackgroundDrawable(circleDrawable);
			impl.topContainer.setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.main_color, timelineId));
			impl.mediaThumbnailContainer.setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.main_color, timelineId));
			impl.nameTextView.setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.text_color, timelineId));
			impl.bodyTextView.setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.text_color, timelineId));
			impl.bodyTextView.setLinkTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.text_color, timelineId));
			impl.creationTime.setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.text_color, timelineId));
			impl.creationTime.setAlpha(0.5f);
			break;
		default:
			break;
        }
    }

    /**
     * Resets a recycled inline question row to its bare state before binding. Each view is
     * null-checked because the video and audio views come from stubs that may not have been
     * inflated yet. Clearing the content click listener stops a previous question's handler from
     * firing on this row.
     */
    private void hideOptionalViews(InlineQuestionViewHolder vh) {
        if (vh.playIcon != null) {
            vh.playIcon.setVisibility(View.GONE);
        }

        if (vh.audioPlayer != null) {
            vh.audioPlayer.setVisibility(View.GONE);
        }

        if (vh.contentContainer != null) {
            vh.contentContainer.setOnClickListener(null);
        }

        if (vh.video != null) {
            vh.video.setVisibility(View.GONE);
        }

        if (vh.timeProgressBar != null) {
            vh.timeProgressBar.setVisibility(View.GONE);
        }
    }

	/**
	 * Binds a timed question row: timer state, media thumbnail, optional inline video or audio
	 * player, the answer buttons and a periodic reload of the question from the fragment. The
	 * holder is cached in the view tag so recycled rows reuse it.
	 */
	private void bindInlineQuestion(View convertedView, View retVal, final ImageLoader.ImageHolder imageHolder, int position) {
		InlineQuestionViewHolder vh = (InlineQuestionViewHolder) retVal.getTag(OSUtil.getStringResourceIdentifier("view_holder_tag"));
		if (vh == null){
			vh = new InlineQuestionViewHolder(retVal);
			retVal.setTag(OSUtil.getStringResourceIdentifier("view_holder_tag"), vh);
		}
        // Styling runs before hideOptionalViews and setBaseData so those data steps can override
        // visibility and text set during styling.
        if (retVal.getTag(OSUtil.getStringResourceIdentifier("converted_view_custom_tag")) == null){
            styleViewHolder(FeedCellType.InlineQuestion.ordinal(), vh);
        }
        hideOptionalViews(vh);
		CombinedFeedUtil.setBaseData(vh, imageHolder);
		// Any bound question row can start the one-second loop, but only while no loop is running
		// and at least one holder is still alive.
		if (handler == null && hasAliveQuestion()) {
			startTimer();
		}

        // The duration area shows one of three states: timed out text for dead questions, hidden
        // once the user has answered for this episode, or visible with the progress bar while
        // ENDS_AT lies in the future.
        if (!CombinedFeedUtil.isQuestionAlive(imageHolder)) {
			vh.duration.setVisibility(View.VISIBLE);
			// On phones the size is the pixel value of 10dp capped at 30, for example 20 at
			// density 2 and 30 at density 3 or higher. Tablets use the pixel value of 20dp
			// uncapped.
			vh.duration.setTextSize(!OSUtil.isTablet() ? (OSUtil.convertDPToPixels(10) >= 30) ? 30f
					: OSUtil.convertDPToPixels(10) : OSUtil.convertDPToPixels(20));
			vh.duration.setText(StringUtil.getTextFromKey("combined_feed_timed_out"));
		} else if (FeedPersistentUtil.getAnswerQuestionAnswered(episode.getId(), imageHolder.getExtension("feed_entry_id")) != null) {
			vh.duration.setVisibility(View.GONE);
            vh.timeProgressBar.setVisibility(View.GONE);
		} else if (!StringUtil.isEmpty(imageHolder.getExtension("FEED_WIDGET_QUESTION_ENDS_AT"))) {
			// ENDS_AT is an epoch time in seconds, hence the division of the millisecond clock by
			// 1000. A non-numeric value throws NumberFormatException here. When the end time has
			// passed, the visibility left by hideOptionalViews and earlier binds stays as it is.
			if(Long.valueOf(imageHolder.getExtension("FEED_WIDGET_QUESTION_ENDS_AT")) - System.currentTimeMillis() / 1000 > 0){
				vh.duration.setVisibility(View.VISIBLE);
                vh.timeProgressBar.setVisibility(View.VISIBLE);
			}
		} else {
			vh.duration.setVisibility(View.GONE);
            vh.timeProgressBar.setVisibility(View.GONE);
		}

		// Each bind also points the shared share strip at this entry through setData.
		setupShareStrip(vh.shareButton, CombinedFeedUtil.createFeedEntry(imageHolder));

		if (hasThumbnail(position)) {
			String thumb_width = imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB_WIDTH");
			String thumb_height = imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB_HEIGHT");
			adjustMediaSize(convertedView, retVal, position, FeedCellType.InlineQuestion.ordinal(), thumb_width, thumb_height, OSUtil.isTablet());
            showMediaThumbnail(vh);
            // The thumbnail gets its own holder for the FEED_ENTRY_IMAGE_THUMB URL, and the
            // position tag lets the loader listener match the bitmap to this row.
            final ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB"));
			vh.mediaThumbnail.setTag(OSUtil.getStringResourceIdentifier("converteg_manipulate_image_tag"), "" + position );
			ThumbnailLoaderListener thumbnailLoaderListener = new ThumbnailLoaderListener(vh.mediaThumbnail, false, true, imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB"));
			CombinedFeedUiUtil.loadImage(mContext, vh.mediaThumbnail, holder, thumbnailLoaderListener);
		} else {
            hideMediaThumbnail(vh);
		}

		if (CombinedFeedUtil.isVideoQuestion(imageHolder)) {
            vh.playIcon.setVisibility(View.VISIBLE);

			// The inline video player exists only on Ice Cream Sandwich and later, inflated once
			// from its stub and kept in the holder for reuse.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && vh.video == null && vh.videoStub != null) {
				vh.video = (InlineVideoPlayer) vh.videoStub.inflate();
			}
			// With a player, taps on the content area go to the player, which also drives the play
			// icon. Without one, both the content area and the whole row open the question in
			// FeedItemActivity.
			if(vh.video != null) {
				vh.video.setPlayIconView(vh.playIcon);
				vh.video.setQuestionTextView(vh.bodyTextView);
				// Player observers record this row's position in inlinePlayerData when playback
				// starts.
				vh.video.setObserver(new InlineQuestionPlayerObserver(position));
				vh.video.hideProgress();
				vh.video.resetPlayer();
				vh.video.setVideo(imageHolder.getExtension("FEED_ENTRY_VIDEO"));
				vh.contentContainer.setOnClickListener(vh.video);
			} else {
				vh.contentContainer.setOnClickListener(new InlineQuestionClickListener(imageHolder));
				retVal.setOnClickListener(new InlineQuestionClickListener(imageHolder));
			}
		}

		// Audio questions lazily inflate the audio player stub once and reset it before loading
		// the new URL, so a recycled row does not keep the previous question's playback.
		if (CombinedFeedUtil.isAudioQuestion(imageHolder)) {
			if (vh.audioPlayer == null && vh.audioStub != null) {
				vh.audioPlayer = (AudioPlayerView) vh.audioStub.inflate();
			}
			if (vh.audioPlayer != null) {
				vh.audioPlayer.setObserver(new InlineQuestionPlayerObserver(position));
				vh.audioPlayer.resetPlayer();
				vh.audioPlayer.setUrl(imageHolder.getExtension("FEED_ENTRY_AUDIO"));
                vh.audioPlayer.setVisibility(View.VISIBLE);
			}
		}

        final ViewGroup answersContainer = vh.answersContainer;
		// Draws the answer buttons for this question and episode. While the timer Handler exists,
		// drawing is posted to run after the current bind, otherwise it happens immediately.
		Runnable setQuestionUiTask = new Runnable() {
			@Override
			public void run() {
				CombinedFeedViewsUtil.setInlineQuestionUi(mContext, answersContainer, imageHolder, episode.getId(), false, timelineId);
			}
		};
		if (handler != null) {
			handler.post(setQuestionUiTask);
		} else {
			setQuestionUiTask.run();
		}

		// Reload a live question at most once a minute
		if (needsQuestionRefresh(imageHolder)) {
			// Sends a one-element list to the fragment for reloading, then stamps the time so
			// needsQuestionRefresh returns false for the next 60 seconds.
			List<ImageLoader.ImageHolder> imageHolders = new ArrayList<ImageLoader.ImageHolder>();
			imageHolders.add(imageHolder);
			integratorFragment.loadInlineQuestions(EntryIdToQuestionUtil.createEntryIdToQuestionArray(imageHolders), null);
			getImageHolders().get(position).setExtension("INLINE_QUESTION_LAST_UPDATED", String.valueOf(System.currentTimeMillis()));
		}
	}

	/**
	 * True only for alive questions last reloaded more than 60,000 ms ago. A missing timestamp
	 * counts as 0, so the first bind of a live question reloads it. For example, last updated at
	 * 1,000,000 and now 1,060,001 gives 60,001 and a reload.
	 */
	private boolean needsQuestionRefresh(ImageLoader.ImageHolder imageHolder) {
		if (CombinedFeedUtil.isQuestionAlive(imageHolder)) {
			long lastUpdated = imageHolder.getExtension("INLINE_QUESTION_LAST_UPDATED") != null ?
					Long.valueOf(imageHolder.getExtension("INLINE_QUESTION_LAST_UPDATED")) :
					0L;

			if (System.currentTimeMillis() - lastUpdated > 60 * 1000) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Binds an editorial feed row: thumbnail or text-only layout, share button, a tap target that
	 * depends on the entry type, and the reduced welcome and end layouts.
	 */
	private void bindFeedEntry(View convertedView, View retVal,	final ImageLoader.ImageHolder imageHolder, int position) {
		FeedViewHolder vh = (FeedViewHolder) retVal.getTag(OSUtil.getStringResourceIdentifier("view_holder_tag"));
		if (vh == null){
			vh = new FeedViewHolder(retVal);
			retVal.setTag(OSUtil.getStringResourceIdentifier("view_holder_tag"), vh);
		}

        if (retVal.getTag(OSUtil.getStringResourceIdentifier("converted_view_custom_tag")) == null){
            styleViewHolder(FeedCellType.Feed.ordinal(), vh);
        }

		CombinedFeedUtil.setBaseData(vh, imageHolder);
		final String entryType = imageHolder.getExtension("feed_entry_type");
		// With an image the body loses its right padding and minimum height. Without one it keeps
		// at least three lines and a 40dp right padding.
		if (hasThumbnail(position)) {
			final String thumb_width = imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB_WIDTH");
			final String thumb_height = imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB_HEIGHT");
			adjustMediaSize(convertedView, retVal, position, FeedCellType.Feed.ordinal(), thumb_width, thumb_height, OSUtil.isTablet());
			vh.bodyTextView.setPadding(vh.bodyTextView.getPaddingLeft(),
					vh.bodyTextView.getPaddingTop(), 0, vh.bodyTextView.getPaddingBottom());
			vh.bodyTextView.setMinLines(0);
            showMediaThumbnail(vh);
			final ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB"));
			vh.mediaThumbnail.setTag(OSUtil.getStringResourceIdentifier("converteg_manipulate_image_tag"), "" + position );
			ThumbnailLoaderListener thumbnailLoaderListener = new ThumbnailLoaderListener(vh.mediaThumbnail, false, true, imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB"));
			CombinedFeedUiUtil.loadImage(mContext, vh.mediaThumbnail, holder, thumbnailLoaderListener);
			if (imageHolder.getExtension("FEED_ENTRY_VIDEO") != null) {
                vh.playIcon.setVisibility(View.VISIBLE);
			} else {
                vh.playIcon.setVisibility(View.GONE);
			}
		} else {
			vh.bodyTextView.setMinLines(3);
            hideMediaThumbnail(vh);
			vh.bodyTextView.setPadding(vh.bodyTextView.getPaddingLeft(),
					vh.bodyTextView.getPaddingTop(),
					OSUtil.convertDPToPixels(40), vh.bodyTextView.getPaddingBottom());
		}

		// Restored every bind because welcome and end rows hide the share button and rows are
		// recycled.
		if (vh.shareButton != null){
		    vh.shareButton.setVisibility(View.VISIBLE);
		}
		
		setupShareStrip(vh.shareButton, CombinedFeedUtil.createFeedEntry(imageHolder));

		// Message and comment entries are not clickable and never show media, even when a
		// thumbnail URL is present.
		if (APFeedEntry.EntryType.message.toString().equals(entryType) || "FEED_TYPE_COMMENT".equals(entryType)) {
			retVal.setOnClickListener(null);
            hideMediaThumbnail(vh);
			vh.bodyTextView.setPadding(vh.bodyTextView.getPaddingLeft(),
					vh.bodyTextView.getPaddingTop(),
					OSUtil.convertDPToPixels(40), vh.bodyTextView.getPaddingBottom());
		} else if (!APFeedEntry.EntryType.message.toString().equals(entryType) && imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB") != null) {
			// Other entries with a thumbnail open on tap. Link entries whose URL uses an app URL
			// scheme are handled internally, and everything else opens FeedItemActivity with the
			// entry serialized by Gson.
			retVal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					APFeedEntry entry = CombinedFeedUtil.createFeedEntry(imageHolder);
					APLink link = entry.getLink();
					if (APFeedEntry.EntryType.link.equals(entry.getType()) && link != null && UrlSchemeUtil.isUrlScheme(link.getUrl())) {
						UrlSchemeUtil.handleInternalUrlScheme(mContext, link.getUrl());
					} else {
                        int requestCode = -1;
                        if (APFeedEntry.EntryType.video.equals(entry.getType())) {
                            // Video entries are opened with request code 9; all others pass -1.
                            requestCode = 9;
                        }


						// The cast requires the adapter's context to be a CombinedFeedActivity,
						// otherwise the tap throws ClassCastException.
						FeedItemActivity.launchFeedItemActivity(mContext, new Gson().toJson(entry), episode, null, requestCode, timelineId,
                                ((CombinedFeedActivity) mContext).isChallengeMode());
					}
				}
			});
		} else {
			// Entries without a thumbnail get no row tap, and clearing it removes a listener left
			// by a recycled row.
			retVal.setOnClickListener(null);
		}

		// Welcome and end rows keep only the body text. The user thumbnail is INVISIBLE rather
		// than GONE so the text stays at its usual indent.
		if (APFeedEntry.EntryType.welcome.toString().equals(entryType) || "FEED_TYPE_END".equals(entryType)) {
            vh.creationTime.setVisibility(View.GONE);
            vh.playIcon.setVisibility(View.GONE);
            vh.titleContainer.setVisibility(View.GONE);
            vh.userThumbnailContainer.setVisibility(View.INVISIBLE);
			if (vh.shareButton != null)
                vh.shareButton.setVisibility(View.GONE);
			vh.bodyTextView.setPadding(vh.bodyTextView.getPaddingLeft(),
                    0,
					0, vh.bodyTextView.getPaddingBottom());
		} else {
            // Title and user thumbnail are restored for every other row because a recycled view
            // may come from a welcome or end row.
            vh.titleContainer.setVisibility(View.VISIBLE);
            vh.userThumbnailContainer.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Binds a tweet row: retweet state and button, optional image with its own tap target, and a
	 * row tap that opens the tweet for result.
	 */
	private void bindTwitterEntry(View convertedView, View retVal,	final ImageLoader.ImageHolder imageHolder, int position) {
		TwitterViewHolder vh = (TwitterViewHolder) retVal.getTag(OSUtil.getStringResourceIdentifier("view_holder_tag"));
		if (vh == null){
			vh = new TwitterViewHolder(retVal);
			retVal.setTag(OSUtil.getStringResourceIdentifier("view_holder_tag"), vh);
		}

        CombinedFeedUtil.setBaseData(vh, imageHolder);
        if (retVal.getTag(OSUtil.getStringResourceIdentifier("converted_view_custom_tag")) == null){
            styleViewHolder(FeedCellType.Twitter.ordinal(), vh);
        }

        ((ViewGroup)vh.retweets.getParent()).setVisibility(View.GONE);

		// A row counts as retweeted when the server flag USER_RETWEET is "true" or this adapter
		// retweeted it during the session.
		boolean isRetweeted = false;

		// When the server says the user retweeted, the stored count is bumped by one once per
		// entry; retweet_count must parse as an integer.
		if ("true".equals(imageHolder.getExtension("USER_RETWEET"))) {
			if (!"true".equals(imageHolder.getExtension("RETWEET_COUNTED"))) {
				// RETWEET_COUNTED guards the bump, so rebinding the same row does not increment
				// again. For example, "12" becomes "13" once and stays "13" on later binds.
				int retweetCount = Integer.valueOf(imageHolder.getExtension("retweet_count")) + 1;
				imageHolder.setExtension("retweet_count", retweetCount + "");
				imageHolder.setExtension("RETWEET_COUNTED", "true");
			}
			isRetweeted = true;
		} else if (retweetedIds.contains(imageHolder.getExtension("feed_entry_id"))) {
			isRetweeted = true;
		}

		CombinedFeedViewsUtil.updateRetweetIconUI(mContext, isRetweeted, vh.retweetIcon, timelineId);

		// Retweeting is offered only once; already retweeted cells get no click listener.
		if (!isRetweeted) {
			// The listener keeps the adapter position so the async result updates the correct
			// holder.
			vh.doRetweetContainer.setOnClickListener(new RetweetClickListener(mContext, imageHolder.getExtension("feed_entry_id"), position));
		} else {
			vh.doRetweetContainer.setOnClickListener(null);
		}

		if (hasThumbnail(position)) {
			final String thumb_width = imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB_WIDTH");
			final String thumb_height = imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB_HEIGHT");

			// Tweet images are sized with the tablet flag forced to false, unlike feed and inline
			// question rows.
			adjustMediaSize(convertedView, retVal, position, FeedCellType.Twitter.ordinal(), thumb_width, thumb_height, false);

            showMediaThumbnail(vh);
            final ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB"));
			vh.mediaThumbnail.setTag(OSUtil.getStringResourceIdentifier("converteg_manipulate_image_tag"), "" + position );
			// The image is loaded directly through ImageLoader with a thumbnail listener instead
			// of CombinedFeedUiUtil.loadImage.
			ImageLoader imageLoader = new ImageLoader(holder, new ThumbnailLoaderListener(vh.mediaThumbnail, false, true, imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB")));
			imageLoader.loadImages();
			// The image tap builds a standalone image entry from the tweet's image and text and
			// opens it, separately from the row tap.
			vh.mediaThumbnail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					APFeedEntry entry = new APFeedEntry();
					entry.setType(APFeedEntry.EntryType.image.toString());
					entry.setImage(new EntryImage(imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB"), imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB")));
					entry.setText(imageHolder.getExtension("MESSAGE"));
					FeedItemActivity.launchFeedItemActivity(mContext,
							new Gson().toJson(entry), episode, null, -1, timelineId,
                            ((CombinedFeedActivity) mContext).isChallengeMode());
				}
			});

		} else {
            hideMediaThumbnail(vh);
		}

		// The whole row opens the tweet through the for-result variant, passing the holder itself.
		retVal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FeedItemActivity.launchFeedItemActivityForResult(mContext, imageHolder, episode, timelineId, ((CombinedFeedActivity) mContext).isChallengeMode());
			}
		});

	}

	/**
	 * Binds a Facebook post row: body with read-more marker, comment count, media by kind (link,
	 * video or image), like and comment buttons, and a row tap that opens the full post from the
	 * posts list.
	 */
	private void bindFacebookEntry(View convertedView, View retVal, final ImageLoader.ImageHolder imageHolder, int position) {
		// Like state is read once at bind time and captured by the LikeClickListener created
		// below.
		boolean isLiked = "true".equals(imageHolder.getExtension("USER_LIKES"));

		FbViewHolder vh = (FbViewHolder) retVal.getTag(OSUtil.getStringResourceIdentifier("view_holder_tag"));
		// A fresh FbViewHolder replaces whatever the view was tagged with, so views are looked up
		// again on every bind.
		FbViewHolder holder = new FbViewHolder(retVal);
		retVal.setTag(OSUtil.getStringResourceIdentifier("view_holder_tag"), holder);
		// Entry type and POST_ID are tagged on the row so other code can identify the post from
		// the view alone.
		retVal.setTag(OSUtil.getStringResourceIdentifier("feed_entry_type_tag"), imageHolder.getExtension("feed_entry_type"));
		retVal.setTag(OSUtil.getStringResourceIdentifier("post_id"), imageHolder.getExtension("POST_ID"));

        CombinedFeedUtil.setBaseData(holder, imageHolder);

        // hide media thumbnail for new entries until we need to show it
        hideMediaThumbnail(holder);

        if (retVal.getTag(OSUtil.getStringResourceIdentifier("converted_view_custom_tag")) == null){
            styleViewHolder(FeedCellType.Facebook.ordinal(), holder);
        }

        // The body is cut to six lines, and read-more appears from 400 characters of bound text,
        // for example 400 shows it and 399 hides it.
        holder.bodyTextView.setMaxLines(6);

        if (holder.bodyTextView.getText().length() >= 400) {
            holder.readMoreText.setVisibility(View.VISIBLE);
        } else {
            holder.readMoreText.setVisibility(View.GONE);
        }

        ((ViewGroup)holder.likes.getParent()).setVisibility(View.GONE);

		// Shows COMMENT_COUNT as set by the feed or by updateFacebookPostCounts, followed by the
		// localized word for comments.
		holder.comments.setText(imageHolder.getExtension("COMMENT_COUNT") + " " + StringUtil.getTextFromKey("comments"));

		// Media handling starts when there is a media id or a Facebook object type. Links and
		// videos open MEDIA_SRC in the browser on body tap instead of showing a thumbnail.
		final String media_id = CombinedFeedUtil.getFBMediaId(imageHolder);
		if (media_id != null || imageHolder.getExtension("FB_OBJECT_TYPE") != null) {
			if (CombinedFeedUtil.isFBLink(imageHolder) || CombinedFeedUtil.isFBVideo(imageHolder)) {
                hideMediaThumbnail(holder);
				holder.bodyTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						OSUtil.launchBrowser(mContext, imageHolder.getExtension("MEDIA_SRC"));
					}
				});
			} else if (hasThumbnail(position)) {
                // An image post without a message shows only the picture.
                if (StringUtil.isEmpty(imageHolder.getExtension("MESSAGE"))) {
                    holder.bodyTextView.setVisibility(View.GONE);
                }
				final String thumb_width = imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB_WIDTH");
				final String thumb_height = imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB_HEIGHT");
				adjustMediaSize(convertedView,retVal,position, FeedCellType.Facebook.ordinal(), thumb_width, thumb_height, false);
                showMediaThumbnail(holder);
                holder.mediaThumbnail.setTag(OSUtil.getStringResourceIdentifier("converteg_manipulate_image_tag"), "" + position );
                // Facebook images are fetched by media id through CombinedFeedUtil rather than
                // from the thumbnail URL.
                CombinedFeedUtil.loadFBImage(media_id, holder.mediaThumbnail);
				holder.mediaThumbnail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (imageHolder.getExtension("MEDIA_SRC") != null) {
							OSUtil.launchBrowser(mContext, imageHolder.getExtension("MEDIA_SRC"));
						} else {
							APFeedEntry entry = new APFeedEntry();
							entry.setType(APFeedEntry.EntryType.image.toString());
							// Without MEDIA_SRC the full-size image URL is derived by replacing
							// "_s.jpg" with "_n.jpg" in the thumbnail URL, for example
							// ".../abc_s.jpg" becomes ".../abc_n.jpg". The media id is passed
							// along.
							entry.setImage(new EntryImage(imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB"), imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB").replaceAll("_s.jpg","_n.jpg")));
							entry.setText(imageHolder.getExtension("MESSAGE"));
							FeedItemActivity.launchFeedItemActivity(mContext,
									new Gson().toJson(entry), episode, null, -1, timelineId,
                                    ((CombinedFeedActivity) mContext).isChallengeMode(),false,media_id);
						}
					}
				});
			}
		}

        // Only link and video posts keep the body tap set above, and everything else clears any
        // listener left from a recycled row.
        if (CombinedFeedUtil.isFBLink(imageHolder) || CombinedFeedUtil.isFBVideo(imageHolder)) {

        } else {
            holder.bodyTextView.setOnClickListener(null);
        }

		CombinedFeedViewsUtil.setLikeIcon(mContext, holder.likeIcon, isLiked, tablet, timelineId);

		// LikeClickListener reads the post id back from this tag, so the tag must be set before a
		// tap can occur.
		holder.doLikeContainer.setTag(imageHolder.getExtension("POST_ID"));

		holder.doLikeContainer.setOnClickListener(new LikeClickListener(mContext, isLiked, position));

		// Opens the full post for result with request code 1, serialising the FBPost at
		// POST_POSITION. That extension must hold a valid index into posts.
		holder.doCommentContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FeedItemActivity.launchFeedItemActivityForResult(mContext, null, null,
																new Gson().toJson(posts.get(Integer.valueOf(imageHolder.getExtension("POST_POSITION")))), episode, 1, true, timelineId, 
                                                                ((CombinedFeedActivity) mContext).isChallengeMode(), false, null);
			}
		});

		// Falls back to the adapter position when the holder carries no POST_POSITION.
		int postPosition = position;
		if (imageHolder.getExtension("POST_POSITION") != null){
			postPosition = Integer.valueOf(imageHolder.getExtension("POST_POSITION"));
		}
		retVal.setOnClickListener(new PostEntryClickListener(mContext, posts, episode, postPosition, timelineId));

	}

	/**
	 * Binds an Instagram row: comments hidden, a share chooser, and an image that either plays its
	 * video fullscreen or opens as an image entry.
	 */
	private void bindInstagramEntry(View convertedView, final View retVal, final ImageLoader.ImageHolder imageHolder, int position) {
		InstagramViewHolder vh = (InstagramViewHolder) retVal.getTag(OSUtil.getStringResourceIdentifier("view_holder_tag"));
		if (vh == null){
			vh = new InstagramViewHolder(retVal);
			retVal.setTag(OSUtil.getStringResourceIdentifier("view_holder_tag"), vh);
		}

        CombinedFeedUtil.setBaseData(vh, imageHolder);

        if (retVal.getTag(OSUtil.getStringResourceIdentifier("converted_view_custom_tag")) == null) {
            styleViewHolder(FeedCellType.Instagram.ordinal(), vh);
        }
        vh.doCommentContainer.setVisibility(View.GONE);

		// Share goes through the system chooser via shareEntry, not through the shared share strip
		// used by feed rows.
		vh.shareButton.setVisibility(View.VISIBLE);
		final InstagramViewHolder shareTag = vh;
		vh.shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareEntry(shareTag.shareButton, imageHolder);
			}
		});
		if (hasThumbnail(position)) {
			final String thumb_width = imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB_WIDTH");
			final String thumb_height = imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB_HEIGHT");
			adjustMediaSize(convertedView, retVal, position, FeedCellType.Instagram.ordinal(), thumb_width, thumb_height, false);
            showMediaThumbnail(vh);
            final ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB"));
			vh.mediaThumbnail.setTag(OSUtil.getStringResourceIdentifier("converteg_manipulate_image_tag"), "" + position );
			ImageLoader imageLoader = new ImageLoader(holder, new ThumbnailLoaderListener(vh.mediaThumbnail, false, true, imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB")));
			imageLoader.loadImages();
			// Video rows play FEED_ENTRY_VIDEO fullscreen through the players manager on thumbnail
			// tap. Image rows open an image entry, and the play icon is INVISIBLE so the layout
			// keeps its size.
			if (hasVideo(position)) {
                vh.playIcon.setVisibility(View.VISIBLE);
                vh.mediaThumbnail.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View view) {
		            	InstagramViewHolder root = (InstagramViewHolder) retVal.getTag(OSUtil.getStringResourceIdentifier(
                                "view_holder_tag"));
		                String mediaPath = imageHolder.getExtension("FEED_ENTRY_VIDEO");

		                APURLPlayable playableItem = new APURLPlayable(mediaPath, "Instagram Video Name", "Instagram Video Description");
                        PlayersManager.getInstance().createPlayer(playableItem, mContext)
                                .playInFullscreen(null, -777, mContext);
		            }
		        });
			} else {
                vh.playIcon.setVisibility(View.INVISIBLE);
                vh.mediaThumbnail.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View view) {
		                APFeedEntry entry = new APFeedEntry();
		                entry.setType(APFeedEntry.EntryType.image.toString());
		                entry.setImage(new EntryImage(imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB"), imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB")));
		                entry.setText(imageHolder.getExtension("MESSAGE"));
		                FeedItemActivity.launchFeedItemActivity(mContext,
		                        new Gson().toJson(entry), episode, null, -1, timelineId,
                                ((CombinedFeedActivity) mContext).isChallengeMode());
		            }
		        });
			}
		} else {
            hideMediaThumbnail(vh);
		}

	}

	/**
	 * Sizes the media area from the thumbnail's declared width and height. The container height is
	 * reset to WRAP_CONTENT first so a recycled row does not keep the previous media's height.
	 */
	private void adjustMediaSize(View convertedView, View retVal, int position, int entryType, final String thumb_width, final String thumb_height, boolean isTablet) {
		try {
			View mediaContainer = retVal.findViewById(OSUtil.getResourceId("media_thumbnail_container"));
            mediaContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            int width = Integer.parseInt(thumb_width);
            int height = Integer.parseInt(thumb_height);

            // Only strictly positive dimensions resize the media, so "0" or negative values leave
            // the wrapped height in place.
            if (width > 0 && height > 0) {
                CombinedFeedUiUtil.adjustVideoImageSizes(mContext , retVal , entryType, width, height, true, isTablet);
            }
        } catch (Exception e) {
            // Any exception, such as a null or non-numeric dimension or a missing container, falls
            // back to the sizing call with zero dimensions and the flag set to false.
            APLogger.error(TAG, "Failed to parse image height and width");
            CombinedFeedUiUtil.adjustVideoImageSizes(mContext , retVal , entryType, 0, 0, false, isTablet);
        }
    }

    /**
     * A row has video when FEED_ENTRY_VIDEO is present, whatever its value.
     */
    private boolean hasVideo(int position) {
        return getImageHolders().get(position).getExtension("FEED_ENTRY_VIDEO") != null;
    }

    /**
     * Both the image and its container are toggled so a hidden thumbnail takes no space.
     */
    private void showMediaThumbnail(ViewHolder vh) {
        vh.mediaThumbnail.setVisibility(View.VISIBLE);
        vh.mediaThumbnailContainer.setVisibility(View.VISIBLE);
    }

    private void hideMediaThumbnail(ViewHolder vh) {
        vh.mediaThumbnail.setVisibility(View.GONE);
        vh.mediaThumbnailContainer.setVisibility(View.GONE);
    }

    private boolean hasThumbnail(int position) {
        return getImageHolders().get(position).getExtension("FEED_ENTRY_IMAGE_THUMB") != null;
	}

	/**
	 * Opens an inline question in FeedItemActivity with the question attached and
	 * INLINE_QUESTION_REQUEST_CODE, used when no inline video player is available.
	 */
	private class InlineQuestionClickListener implements View.OnClickListener {
		ImageLoader.ImageHolder imageHolder;
		
		public InlineQuestionClickListener(ImageLoader.ImageHolder imageHolder) {
			this.imageHolder = imageHolder;
		}

		@Override
		public void onClick(View v) {
			FeedItemActivity.launchFeedItemActivity(mContext, new Gson().toJson(CombinedFeedUtil.createFeedEntry(imageHolder)),
                    episode, CombinedFeedUtil.createFeedInlineQuestion(imageHolder), CombinedFeedConsts.INLINE_QUESTION_REQUEST_CODE,
					timelineId, ((CombinedFeedActivity) mContext).isChallengeMode());
		}
	}

	/**
	 * Runs on the timer Handler once per second. For each holder with an end time it scores
	 * unexpired scored questions and repaints their rows. When it reaches an expired one and no
	 * holder is still alive, it stops the timer.
	 */
	private final Runnable updateRunnable  = new Runnable() {
		@Override
		public void run() {
			if (timerRunning) {
				if (getImageHolders() != null) {
					for (int i=0; i<getImageHolders().size(); i++) {
						ImageLoader.ImageHolder imageHolder = getImageHolders().get(i);

						String maxScore = imageHolder.getExtension("FEED_WIDGET_QUESTION_MAX_SCORE");
						String endsAt = imageHolder.getExtension("FEED_WIDGET_QUESTION_ENDS_AT");

						if (!StringUtil.isEmpty(endsAt)) {
								// ENDS_AT is in epoch seconds, so the clock is reduced from
								// milliseconds before comparing.
								long now = System.currentTimeMillis() / 1000;
							if (now <= Long.valueOf(endsAt)) {
								long durationLeft = Long.valueOf(endsAt) - now;

								if (maxScore != null) {
									// MAX_SCORE and TOTAL_DURATION must parse as longs whenever
									// MAX_SCORE is present.
									long totalScore = Long.valueOf(getImageHolders().get(i).getExtension("FEED_WIDGET_QUESTION_MAX_SCORE"));
									long totalDuration = Long.valueOf(getImageHolders().get(i).getExtension("FEED_WIDGET_TOTAL_DURATION"));
									// A remaining time longer than the total duration is treated
									// as zero, which gives the lowest score.
									durationLeft = durationLeft > totalDuration ? 0 : durationLeft;
									// The score falls linearly from the full maximum toward 34
									// percent of it as time passes. For example, max 300 over 60
									// seconds with 30 left gives about 300 − 30 × 3.3 ≈ 201.
									int score     = (int) (totalScore - ((totalDuration - durationLeft ) * ((0.66*totalScore) / totalDuration)));
									// The score is floored at one third of the maximum, for
									// example 100 for a maximum of 300.
									int minScore = (int) (totalScore / 3);
									score = score > minScore ? score : minScore;

									String scoreString = String.valueOf(score);
									// The latest score is stored per question id, so a score read
									// from the store reflects the second at which it was read.
									answerStore.setAnswer(getImageHolders().get(i).getExtension("INLINE_QUESTION_ID"), scoreString);
									// IS_POLL is passed as the force flag, which suppresses the
									// score text for polls.
									updateQuestionTimer(i, durationLeft, scoreString, Boolean.parseBoolean(getImageHolders().get(i).getExtension("IS_POLL")));
								}
							}
							else {
								// stopTimer clears the handler, so the postDelayed below is
								// skipped and the loop ends after this pass.
								if (!hasAliveQuestion()) {
									stopTimer();
								}
							}
						}
					}
				}
				// Reschedules itself one second later only while a handler exists.
				if (handler != null) {
					handler.postDelayed(this, 1000);
				}
			}

		}
	};

	/**
	 * The Handler binds to the calling thread's looper. Here that is the thread running getView,
	 * so updates reach the list on the UI thread.
	 */
	private void startTimer() {
		handler = new Handler();
		timerRunning = true;
		handler.post(updateRunnable);
	}

	/**
	 * Removing pending callbacks and dropping the handler lets a later bind start a fresh loop.
	 * The final notifyDataSetChanged redraws rows in their stopped state.
	 */
	public void stopTimer() {
		timerRunning = false;
		if (handler != null) {
			handler.removeCallbacks(updateRunnable);
			handler = null;
		}
		notifyDataSetChanged();
	}

	/**
	 * Repaints one question row in place without rebinding it. Rows outside the visible window are
	 * skipped, for example position 12 with first visible 10 is child 2 when at least three
	 * children are shown.
	 */
	private void updateQuestionTimer(int position, long durationLeftInSeconds, String score, boolean force) {
		StringUtil.parseDuration(String.valueOf(durationLeftInSeconds), false);
		int firstVis = listView.getFirstVisiblePosition();
        if(position - firstVis >= 0 && position - firstVis < listView.getChildCount()) {
            View v = listView.getChildAt(position - firstVis);
            ProgressButton progressButton = (ProgressButton) v.findViewById(OSUtil.getResourceId("time_progressbar"));

            if (progressButton != null) {
                // The bar's maximum comes from DURATION_LEFT_IN_SEC and its progress is the
                // seconds left, so it empties as the question runs out.
                progressButton.setMax(Integer.valueOf(getImageHolders().get(position).getExtension("FEED_WIDGET_QUESTION_DURATION_LEFT_IN_SEC")));
                progressButton.setProgress((int) durationLeftInSeconds);
            }
            View duration = v.findViewById(OSUtil.getResourceId("duration"));
            // Reaching zero triggers a full rebind, which shows the expired state of the row.
            if (durationLeftInSeconds == 0) {
                notifyDataSetChanged();
            }

            if (duration != null) {
                // Builds "+score" with the plus sign at half size and a custom character span, and
                // the digits at full size.
                SpannableString text = new SpannableString("+" + score);
                text.setSpan(new RelativeSizeSpan(0.5f), 0, 1, 0);
                text.setSpan(new CustomCharacterSpan(),0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new RelativeSizeSpan(1f), 1, score.length() + 1, 0);
                CharSequence durationText = text;
                // Text precedence: timed out at zero, else nothing for polls or outside challenge
                // mode, else the live score.
                if (durationLeftInSeconds == 0) {
                    durationText = StringUtil.getTextFromKey("combined_feed_timed_out");
                } else if (force || !((CombinedFeedActivity)mContext).isChallengeMode()) {
                    durationText = null;
                }

                ((TextView) duration).setText(durationText);

                // The expired text gets extra top padding and a larger size, and pulses once for
                // 500 ms through the animation library.
                if (durationLeftInSeconds == 0) {
                    duration.setPadding(0, !OSUtil.isTablet() ? OSUtil.convertDPToPixels(2)
                            : OSUtil.convertDPToPixels(25), 0, 0);
                    ((TextView) duration)
                            .setTextSize(!OSUtil.isTablet() ? OSUtil.convertDPToPixels(10) : OSUtil.convertDPToPixels(25));
                    YoYo.with(Techniques.Pulse).duration(500).playOn(duration);
                }
            }
        }
	}

    /**
     * Linear scan over all holders that returns at the first alive question.
     */
    private boolean hasAliveQuestion() {
        for (ImageLoader.ImageHolder imageHolder : getImageHolders()) {
            if (CombinedFeedUtil.isQuestionAlive(imageHolder)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the answers of the first matching question id into each holder as JSON, where the
     * answer buttons read them. Holders without a match keep their old answers, and this method
     * does not redraw the list.
     */
    public void setInlineQuestionAnswers(List<APInlineQuestion> inlineQuestionAnswers) {
		for (int i=0; i<getImageHolders().size(); i++) {
			for (APInlineQuestion answer : inlineQuestionAnswers) {
				if (answer.getId().equals(getImageHolders().get(i).getExtension("INLINE_QUESTION_ID"))) {
					getImageHolders().get(i).setExtension("INLINE_QUESTION_ANSWERS", new Gson().toJson(answer.getAnswers()));
					break;
				}
			}
		}
	}

	/**
	 * Updates comment count, like count and like flag on the first holder whose POST_ID matches.
	 * It does not notify the list, so new counts appear on the next bind.
	 */
	public void updateFacebookPostCounts(FBPost fbPost) {
		for (int i = 0; i < getImageHolders().size(); i++) {
            if (!fbPost.getId().equals(getImageHolders().get(i).getExtension("POST_ID"))) {
                continue;
            }
			// A missing comment or like list is shown as "0" rather than left empty.
			String commentString = fbPost.getComments() == null ? "0" : "" + fbPost.getComments().size();
			getImageHolders().get(i).setExtension("COMMENT_COUNT", commentString);	
			String likeString = fbPost.getFBModelLikes() == null ? "0" : "" + fbPost.getLikeNumber();
			getImageHolders().get(i).setExtension("LIKE_COUNT", likeString);
			boolean userLike = fbPost.isUserLike();
			getImageHolders().get(i).setExtension("USER_LIKES", String.valueOf(userLike));
			break;
		}
	}
	

	/**
	 * Replaces the list that Facebook holders index by POST_POSITION. Their positions must match
	 * the new list.
	 */
	public void setPosts(List<FBPost> posts) {
		this.posts = posts;
	}

	public void setIntegratorFragment(CombinedFeedIntegratorFragment integratorFragment) {
		this.integratorFragment = integratorFragment;
	}
	
	public CombinedFeedUtil.InlinePlayerData getInlinePlayerData() {
		return inlinePlayerData;
	}
	
	/**
	 * Setting this to true makes getView render the connect prompt again unless both networks are
	 * connected.
	 */
	public void setShowConnectCell(boolean showConnectCell) {
		this.showConnectCell = showConnectCell;
	}

	public AnswerStore getAnswerStore() {
		return answerStore;
	}
	
	/**
	 * Each network button disables itself on tap, and the login callbacks re-enable it on error or
	 * cancel. Close hides the prompt for the rest of the adapter's life.
	 */
	private void setupConnectButtons(ConnectViewHolder holder, final Context context) {
		connectHolder.fbConnectButton.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loginWithFacebook(connectHolder, context);
				v.setEnabled(false);
			}
		});
		
		connectHolder.twConnectButton.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loginWithTwitter(connectHolder, context);
				v.setEnabled(false);
			}
		});
		
		connectHolder.closeButton.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is cleared before the fade so the rebind after the animation returns an
				// empty row at this position.
				showConnectCell=false;
				animateVisibility((View)v.getParent(), false);
			}
		});
	}

	/**
	 * Hides the button of each network that is already connected and points the prompt text at the
	 * other one. When both are connected, the Facebook check runs last and its text wins.
	 */
	private void updateConnectButtons(ConnectViewHolder connectHolder) {
		if (TwitterUtil.isAuthenticated()){
			connectHolder.twConnectButton.setVisibility(View.GONE);
			connectHolder.connectText.setText(StringUtil.getTextFromKey("connect_to_facebook"));
		} else {
            connectHolder.twConnectButton.setVisibility(View.VISIBLE);
        }

		BasicFBPermissions.getInstance();
		if (FacebookUtil.isTokenValid(BasicFBPermissions.getInstance())) {
			connectHolder.fbConnectButton.setVisibility(View.GONE);
			connectHolder.connectText.setText(StringUtil.getTextFromKey("connect_to_twitter"));
		} else {
            connectHolder.fbConnectButton.setVisibility(View.VISIBLE);
        }
	}
	
	/**
	 * Animate the {@link View} visibility (show/hide) with fade in/out.
	 * 
	 * @param view
	 *            the {@link View} to show/hide.
	 * @param show
	 *            whether to show or hide the view.
	 */
	public void animateVisibility(View view, boolean show) {
		Animation fadeOutAnimation = new AlphaAnimation(1f, 0f);
		// Showing is immediate. Hiding fades alpha from 1 to 0 over 500 ms, and fillAfter keeps
		// the view transparent until the listener removes it.
		if (show) {
			view.setVisibility(View.VISIBLE);
		} else {
			fadeOutAnimation.setDuration(500);
			fadeOutAnimation.setFillAfter(true);
			fadeOutAnimation.setAnimationListener(new VisibilityAnimationListener(view, show));
			view.setAnimation(fadeOutAnimation);
			view.startAnimation(fadeOutAnimation);
		}
	}
	
	/**
	 * Applies the final visibility when the fade ends and rebinds the list so rows reflect the
	 * removed view.
	 */
	private class VisibilityAnimationListener implements Animation.AnimationListener {

		View view;
		boolean visible;
		
		public VisibilityAnimationListener(View view, boolean visible){
			this.view = view;
			this.visible = visible;
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
			notifyDataSetChanged();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}
	}

	/**
	 * The context must be an Activity for the login flow. Only errors send failure analytics, and
	 * a cancel just re-enables the button.
	 */
	private void loginWithTwitter(final ConnectViewHolder holder, final Context context) {
		TwitterAuthenticationUtil.logIn((Activity) mContext, new TwitterAuthenticationUtil.TwitterLoginListener() {
			
			@Override
			public void onSuccess() {
				Log.d("CombinedFeedActivity", "Success Login to Twitter");
				onSocialLoginSuccess(connectHolder, false, context);
			}

			@Override
			public void onError() {
				AnswerAnalytics.sendConnectToSocialNetworksAnalytics(timelineId, "twitter", "feed", false);
				holder.twConnectButton.setEnabled(true);
			}

			@Override
			public void onCancel() {
				holder.twConnectButton.setEnabled(true);
			}
		});
	}

	/**
	 * Requests basic Facebook permissions when the current token needs them. Error and cancel
	 * re-enable the button, and only error sends failure analytics.
	 */
	private void loginWithFacebook(final ConnectViewHolder holder, final Context context) {
		FacebookUtil.updateTokenIfNeeded((Activity)mContext,APPermissionsType.Basic, new FBAuthoriziationListener() {
			
			@Override
			public void onSuccess() {
				Log.d("CombinedFeedActivity", "Success Login to Facebook");
				onSocialLoginSuccess(connectHolder, true, context);
			}

			@Override
			public void onError(Exception error) {
				Log.d("CombinedFeedActivity", "faild Login to Facebook " + error.getMessage());
				holder.fbConnectButton.setEnabled(true);
				String source = "facebook";
				AnswerAnalytics.sendConnectToSocialNetworksAnalytics(timelineId, source, "feed", false);
			}

			@Override
			public void onCancel() {
				holder.fbConnectButton.setEnabled(true);
			}
		});
	}

	/**
	 * Refreshes the connect buttons, reloads the feed through the fragment and redraws, then
	 * records success. A Facebook login also informs a CombinedFeedActivity context and fires the
	 * facebook_login challenge action for the timeline.
	 */
	private void onSocialLoginSuccess(final ConnectViewHolder holder, boolean fb, Context context) {
		updateConnectButtons(holder);
		integratorFragment.refreshFeed();
		notifyDataSetChanged();
		AnswerAnalytics.sendConnectToSocialNetworksAnalytics(timelineId, fb ? "facebook" : "twitter","feed",true);
        if (fb) {
            if (mContext instanceof CombinedFeedActivity) {
                ((CombinedFeedActivity) mContext).onFacebookConnected();
            }

            AchievementCenterInterface.fireChallengeAction(FeedUtil.getTimeline(timelineId).getArn(), "facebook_login", null, context, true);
        }
	}

    /**
     * Points the fragment's single share strip at this entry on every bind, so its data follows
     * the most recently bound row. Tapping a row's share button re-targets the strip to that row's
     * entry and shows it, but only when it is hidden.
     */
    private void setupShareStrip(View sharebutton, final APFeedEntry entry) {
        // Requires the integrator fragment's view to exist and contain share_strip_container.
        final ShareStrip shareStrip = (ShareStrip) integratorFragment.getView().findViewById(OSUtil.getResourceId("share_strip_container"));
        shareStrip.setData(timelineId, episode, entry, showShareStrip);

        if (sharebutton != null) {
            sharebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!shareStrip.isStripVisible()) {
                        shareStrip.setFeedEntry(entry);
                        shareStrip.show();
                    }
                }
            });
        }
    }

	/**
	 * Tags each inline player with its row index so the adapter knows which row's player is
	 * playing.
	 */
	public class InlineQuestionPlayerObserver implements PlayerObserverI {
		int index = -1;

		public InlineQuestionPlayerObserver(int index) {
			this.index = index;
		}

		@Override
		public void onPlayerStarted(PlayersDataI player) {
			inlinePlayerData.player = player;
			inlinePlayerData.index = index;
		}

	}

	/**
	 * Sends the message text, plus the thumbnail URL as a stream when present. The MIME type is
	 * image/jpeg even for text-only shares, and the chooser is titled from the share_text
	 * resource.
	 */
	private void shareEntry(View view, final ImageLoader.ImageHolder imageHolder) {
		final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        if (imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB") != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB")));
        }
        intent.putExtra(Intent.EXTRA_TEXT, imageHolder.getExtension("MESSAGE"));
        intent.setType("image/jpeg");
        mContext.startActivity(Intent.createChooser(intent,
                mContext.getResources().getText(R.string.share_text)));
	}

	/**
	 * Retweets asynchronously and, on success, updates the holder at the stored position the same
	 * way a server-reported retweet would be recorded.
	 */
	public class RetweetClickListener implements View.OnClickListener {

		String tweetId;
		int position;
		
		RetweetClickListener(Context context, String tweetId, int position) {
			this.tweetId = tweetId;
			this.position = position;
		}

		@Override
		public void onClick(final View view) {
			Log.d(TAG, "RetweetOnClickListener, tweetId: " + tweetId + ", " + "position: " + position);

			// Results arrive through the listener, and a false result or an exception changes
			// nothing.
			TwitterRetweetAsyncTask retweetAsync = new TwitterRetweetAsyncTask(tweetId, new AsyncTaskListener() {
				@Override
				public void onTaskStart() {
				}
				
				@Override
				public void onTaskComplete(Object result) {
					Boolean retweetResult = (Boolean) result;
					
					if (retweetResult) {
						ImageView retweetIconView = (ImageView) view.findViewById(OSUtil.getResourceId("retweet_icon"));
						// Recording the id keeps the row in the retweeted state after rebinds,
						// even if the server flags are not refreshed.
						retweetedIds.add(tweetId);
						int numOfRetweets = Integer.valueOf(getImageHolders().get(position).getExtension("retweet_count"));
						getImageHolders().get(position).setExtension("retweet_count", ""+ (numOfRetweets + 1));
						// USER_RETWEET and RETWEET_COUNTED are set together so the next bind
						// neither increments the count again nor attaches a retweet listener.
						getImageHolders().get(position).setExtension("USER_RETWEET", "true");
						getImageHolders().get(position).setExtension("RETWEET_COUNTED", "true");
						CombinedFeedViewsUtil.updateRetweetIconUI(mContext, true, retweetIconView, timelineId);
						AnswerAnalytics.sendRetweetAnalytics(timelineId,tweetId,getImageHolders().get(position).getExtension("MESSAGE"),episode.getHashtags().toString());
                        // Challenge mode fires the twitter_retweet action, otherwise a short toast
                        // confirms. The cast requires the context to be a ChallengeModeI.
                        if (((ChallengeModeI) mContext).isChallengeMode()) {
                            AchievementCenterInterface.fireChallengeAction(FeedUtil.getTimeline(timelineId).getArn(), "twitter_retweet", null, mContext, true);
                        } else {
                            Toaster.makeLightToast(mContext, StringUtil.getTextFromKey("retweeted"));
                        }
					}
				}

				@Override
				public void handleException(Exception exception) {
					Log.d(TAG, "failed to do retweetRequest " + exception.getMessage());
				}
			});
			retweetAsync.execute(TwitterRetweetAsyncTask.RetweetAction.Retweet);
		}
	}

	/**
	 * Toggles the like on a Facebook post. The like state is fixed when the row is bound, and a
	 * successful toggle triggers a rebind that creates a listener with the new state.
	 */
	public class LikeClickListener implements View.OnClickListener {
		
		Context context;
		private boolean liked;
        private int position;

		public LikeClickListener(Context context, boolean liked, int position) {
			this.context = context;
			this.liked = liked;
            this.position = position;
        }

		@Override
		public void onClick(final View view) {
			// The post id comes from the tag bindFacebookEntry set on the like container.
			final String entryId = (String) view.getTag();
            AnswerAnalytics.sendLikePostAnalytics(timelineId, entryId, getImageHolders().get(position).getExtension("MESSAGE"));

			AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
				
				@Override
				public void onTaskStart() {
				}
				
				@Override
				public void onTaskComplete(Object result) {
					Boolean likeResult = (Boolean) result;
					
					if (likeResult) {
						Log.d(TAG, "onTaskComplete likeRequest " + likeResult);
						// update like number and icon
						updateLikeState(position, !liked);

						// Only a new like, not an unlike, fires the facebook_like challenge action
						// or shows the toast.
						if (!liked) {
							if (((ChallengeModeI) mContext).isChallengeMode()) {
								AchievementCenterInterface.fireChallengeAction(FeedUtil.getTimeline(timelineId).getArn(), "facebook_like", null, context, true);
							} else {
								Toaster.makeLightToast(mContext, StringUtil.getTextFromKey("liked"));
							}
						}
					}


				}
				
				private void updateLikeState(int position, boolean liked) {
					// The holder's count changes only when LIKE_COUNT is non-empty, for example
					// "5" becomes "6" on like and "4" on unlike.
					if (!StringUtil.isEmpty(getImageHolders().get(position).getExtension("LIKE_COUNT"))){
						int numOfLikes = Integer.parseInt(getImageHolders().get(position).getExtension("LIKE_COUNT"));
						Log.d(TAG,"numOfLikes " + numOfLikes);
						getImageHolders().get(position).setExtension("LIKE_COUNT", Integer.toString(liked ? numOfLikes + 1 : numOfLikes - 1));
						getImageHolders().get(position).setExtension("USER_LIKES", Boolean.toString(liked));
					}
					// The FBPost at POST_POSITION is updated as well, so the full post view opened
					// from this row shows the same state.
					int postPosition = Integer.valueOf(getImageHolders().get(position).getExtension("POST_POSITION"));
						FBPost fbPost = posts.get(postPosition);
						fbPost.setIsUserLike(liked);
						fbPost.setLikeNumber(liked ? fbPost.getLikeNumber() + 1 : fbPost.getLikeNumber() - 1);
					// Redraws the list so the row picks up the new count, the icon and a listener
					// built from the new state.
					notifyDataSetChanged();
				}

				@Override
				public void handleException(Exception exception) {
					Log.d(TAG, "failed to do likeRequest " + exception.getMessage());
				}
			};
			
			
			// Passes the current like state with the post id. Completion is reported to the
			// listener above.
			FacebookUtil.createLike((Activity)mContext ,APPermissionsType.Feed, entryId, asyncTaskListener, liked);	
		}
	}
}
