/*
 * Merges entries from one main events loader (audio-synced or regular), Facebook, Twitter and
 * Instagram into one newest-first list of ImageHolders, shown in a ListView through
 * CombinedFeedAdapter. onCreate reads the arguments and builds the loaders, and onActivityCreated
 * runs the first load and starts Timers that re-poll each source on the UI thread. Each loader
 * callback appends to allHolders, re-sorts the list and goes through onSourceLoaded, which creates
 * the adapter on the first data and adds history banners once all four sources are done. Sorting
 * can also open takeover items or a countdown popup. Broker events drive the new-stories pill, the
 * end of the episode and an inline live video that slides in above the list and opens the full
 * player on landscape rotation.
 */
package com.calletro.feed.fragments;

import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calletro.app.CustomApplication;
import com.calletro.feed.activities.CombinedFeedActivity;
import com.calletro.feed.activities.FeedItemActivity;
import com.calletro.feed.adapter.CombinedFeedAdapter;
import com.calletro.feed.loader.AudioSyncLoader;
import com.calletro.feed.loader.FacebookLoader;
import com.calletro.feed.loader.FeedLoader;
import com.calletro.feed.loader.InstagramLoader;
import com.calletro.feed.loader.TwitterLoader;
import com.calletro.feed.ui.FeedButtonsBar;
import com.calletro.feed.ui.SocialLoginBar;
import com.calletro.feed.ui.VideoContainerView;
import com.calletro.feed.util.CombinedFeedConsts;
import com.calletro.feed.util.CombinedFeedCustomizationUtil;
import com.calletro.feed.util.CombinedFeedUtil;
import com.calletro.feed.util.CombinedFeedViewsUtil;
import com.calletro.feed.util.orientation.OrientationHandler;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APChannel;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.player.Player;
import com.calletro.player.defaultplayer.DefaultPlayerWrapper;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.calletro.stars.commons.loader.InlineQuestionsLoadingTask;
import com.calletro.stars.commons.model.APEpisode;
import com.calletro.stars.commons.model.APFeedAnswer;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.stars.commons.model.APInlineQuestion;
import com.calletro.stars.commons.model.APStarsBanner;
import com.calletro.stars.commons.model.EntryIdToQuestion;
import com.calletro.stars.commons.model.FeedMetaData;
import com.calletro.stars.commons.utils.FeedPersistentUtil;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.APLogger;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.TwitterUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBFeed;
import com.calletro.util.facebook.model.FBPost;
import com.calletro.util.facebook.permissions.BasicFBPermissions;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives message-broker notifications through onBrokerEventOccurred. It registers for them in
 * onCreate and removes itself in onDestroy.
 */
public class CombinedFeedIntegratorFragment extends Fragment implements IAPBrokerListener {
	/**
	 * Argument key for the FeedMetaData serialized as JSON. newInstance writes it and onCreate
	 * parses it back with Gson.
	 */
	public static final String FEED_METADATA = "feed_metadata";
	public static final String TAG = "CombinedFeed";

    /**
     * Copied from the metadata in onCreate and used for colours, the timeline lookup and the
     * inline channel.
     */
    private String timelineId;
    private ListView entryList;
	private View newStoriesView;
    private ProgressBar listProgressBar;
    private VideoContainerView videoContainer;
    /**
     * True from showInlineVideo until animateVideoOut. The live toggle, the collapse at the end of
     * the list and the orientation launch all check it.
     */
    private boolean inlinePlayerActive;
    /**
     * Set in onPause and after a full-screen launch, and cleared in onResume, so rotation starts
     * the full player at most once per resume.
     */
    private boolean playerLaunched;
    private CombinedFeedAdapter feedAdapter;
    private APChannel inlineChannel;
    private OrientationEventListener orientationListener;
    private OrientationHandler orientationHandler;
    /**
     * Last clamped orientation, so that a repeat of the same landscape side does not launch the
     * player again.
     */
    private OrientationHandler.APOrientation lastOrientation;

    /**
     * Names the source that finished in onSourceLoaded. dontCare only refreshes the list and marks
     * no source as loaded.
     */
    private static enum EventType {
		stars, fb, twitter, instagram, dontCare
	}

	/**
	 * Payload of FEED_NEW_EVENTS. playSound is true only for events-loader batches after the first
	 * one, and only while the fragment is started.
	 */
	public static class NewEntriesEvent {
		public int entryCount;
		public boolean playSound;

		public NewEntriesEvent(boolean playSound, int entryCount) {
			this.entryCount = entryCount;
			this.playSound = playSound;
		}
	}
	
	/**
	 * Parsed in onCreate. Most methods dereference it without a null check, so it must be set
	 * before any loader or timer runs.
	 */
	protected FeedMetaData feedMetaData;

	private FeedLoader feedLoader;
	private AudioSyncLoader audioSyncLoader;
	private FacebookLoader facebookLoader;
	private TwitterLoader twitterLoader;
	private InstagramLoader instagramLoader;
	/**
	 * True between onStart and onStop. Only the new-entries sound depends on it.
	 */
	boolean isStarted;
	/**
	 * Set by every FEED_NEW_EVENTS notification and cleared when the list is scrolled to the top.
	 * It decides whether scrolling brings back the pill.
	 */
	private boolean hasNewStories = false;
	private FeedButtonsBar buttonsBar;
	/**
	 * These four flags must all be true before insertBanners adds history banners. Disabled
	 * sources are marked loaded at once by their refresh methods.
	 */
	private boolean facebookLoaded = false;
	private boolean starsLoaded = false;
	private boolean twitterLoaded = false;
	private boolean instagramLoaded = false;

	/** filtered => twitter, facebook and instagram entries are filtered out */
	private boolean filtered = false;
	/**
	 * Stays true until the first scheduled events poll runs. Until then launchTakeoverIfNeeded
	 * refuses to open takeovers, so entries present at start do not pop up full screen.
	 */
	private boolean initialEventsPending = true;
	private boolean isSocialFeed;
	/**
	 * Overwritten in onCreate from the is_challenge argument and passed to the adapter.
	 */
	private boolean challengeMode = true;

	/**
	 * Facebook posts handed to the adapter. appendFacebookPosts puts each new batch ahead of the
	 * older posts.
	 */
	List<FBPost> facebookPosts = null;
	/**
	 * Built in initLoaders from the metadata. It is passed to the adapter and to every
	 * FeedItemActivity launch, and its id keys the stored answers.
	 */
	private APEpisode episode = new APEpisode();
	/**
	 * Once true, onSourceLoaded no longer updates the list, although loaded data is still added to
	 * the holders.
	 */
	private boolean episodeEnded = false;
	private boolean firstStarsLoad = true;
	/**
	 * Preview turns off polling and banners and forces the regular FeedLoader.
	 */
	private boolean preview = false;
	private boolean audioSynced = false;
	/**
	 * One Timer per polling job. A cancelled java.util.Timer cannot schedule again, so
	 * restartTimers and scheduleQuestionCountdown create new ones.
	 */
	private Timer eventsTimer = new Timer();
	private Timer facebookTimer = new Timer();
	private Timer twitterTimer = new Timer();
	private Timer instagramTimer = new Timer();
	private Timer bannerTimer = new Timer();
	private Timer questionTimer = new Timer();

	ArrayList<ImageLoader.ImageHolder> pendingHolders = new ArrayList<ImageLoader.ImageHolder>();
	ArrayList<ImageLoader.ImageHolder> deferredHolders = new ArrayList<ImageLoader.ImageHolder>();
	/**
	 * Master list that every source appends to, kept newest-first by sortHolders. Index 0 is
	 * normally the connect placeholder, whose CREATION_TIME is Long.MAX_VALUE.
	 */
	ArrayList<ImageLoader.ImageHolder> allHolders = new ArrayList<ImageLoader.ImageHolder>();
	/**
	 * The list without social entries, rebuilt each time the filter is turned on. While filtered,
	 * only events-loader entries and the placeholder are added to it directly.
	 */
	ArrayList<ImageLoader.ImageHolder> filteredHolders = new ArrayList<ImageLoader.ImageHolder>();
	/**
	 * History banners are added once per fragment. Later banners come from the banner timer
	 * through addInlineBanner.
	 */
	private boolean bannersAdded = false;
	/**
	 * Ids of duration questions already shown as a popup by this fragment. Takeovers use the
	 * activity's own lists instead.
	 */
	private ArrayList<String> shownQuestionIds = new ArrayList<String>();
	View rootView;
	ViewGroup parentView;
	/**
	 * These views belong to the activity layout and are looked up in onActivityCreated. Any of
	 * them can be null if the layout lacks the id.
	 */
	View questionCloseButton;
	View newQuestionPopup;
	ProgressBar circularProgressBar;
	TextView secCounterText;
	TextView secText;

	public CombinedFeedIntegratorFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments must hold the metadata JSON, so the fragment has to be built through
		// newInstance. Otherwise these calls throw.
		feedMetaData = new Gson().fromJson(getArguments().getString(FEED_METADATA), FeedMetaData.class);

        timelineId = feedMetaData.getTimelineId();
		// These keys match the ones newInstance writes.
		filtered = getArguments().getBoolean("is_filtered");
		preview = getArguments().getBoolean("is_preview");
		isSocialFeed = getArguments().getBoolean("is_social");
		challengeMode = getArguments().getBoolean("is_challenge");

        // initLoaders reads preview, so the arguments have to be read before it runs.
        initLoaders();
        registerBrokerListeners();
        setupOrientationListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Layouts and view ids are looked up by resource name through OSUtil, not through R
		// constants.
		View rootView = inflater.inflate(OSUtil.getLayoutResourceIdentifier("combined_feed_list"), container, false);
		this.rootView = rootView;

        // The video container has no height until the first layout pass, so it is positioned from
        // a one-shot layout listener.
        addLayoutListener(rootView);

        newStoriesView = rootView.findViewById(OSUtil.getResourceId("new_stories"));
		newStoriesView.setVisibility(View.GONE);
        videoContainer = (VideoContainerView) rootView.findViewById(OSUtil.getResourceId("video_container_view"));
		entryList = (ListView) rootView.findViewById(OSUtil.getResourceId("entry_list"));
		// Phones wider than 320dp and tablets narrower than 720dp get 8dp side padding. For
		// example, a 360dp phone is padded while an 800dp tablet keeps the layout's padding.
		if (!OSUtil.isTablet() && getScreenWidthDp() > 320) {
			entryList.setPadding(OSUtil.convertDPToPixels(8), entryList.getPaddingTop(),OSUtil.convertDPToPixels(8),entryList.getPaddingBottom());
		}
		if (OSUtil.isTablet() && getScreenWidthDp() < 720) {
			entryList.setPadding(OSUtil.convertDPToPixels(8), entryList.getPaddingTop(),OSUtil.convertDPToPixels(8),entryList.getPaddingBottom());
		}

		// The parent of the container is tinted with the timeline background colour in
		// onActivityCreated. It stays null when there is no container.
		if (container != null) parentView = ((ViewGroup) container.getParent());

		listProgressBar = (ProgressBar) rootView.findViewById(OSUtil.getResourceId("listProgressBar"));
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		isStarted = true;
		// Redraws the rows after the fragment becomes visible again, because data may have been
		// added while it was stopped.
		if (feedAdapter != null) {
			feedAdapter.notifyDataSetChanged();
		}
		updateButtonsBarState();
	}

    @Override
    public void onPause() {
        super.onPause();
        // Marks the player as launched while paused, so that rotation seen while away from the
        // screen cannot start the full player.
        playerLaunched = true;
    }

	@Override
	public void onStop() {
		super.onStop();
		isStarted = false;
		CombinedFeedAdapter adapter = feedAdapter;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The buttons bar and the popup views live in the hosting activity, so they can only be
		// found once its views exist.
		buttonsBar = (FeedButtonsBar) getActivity().findViewById(OSUtil.getResourceId("buttons_bar"));

		questionCloseButton = getActivity().findViewById(OSUtil.getResourceId("question_x_button"));
		secCounterText = (TextView) getActivity().findViewById(OSUtil.getResourceId("sec_counter"));
		secText = (TextView) getActivity().findViewById(OSUtil.getResourceId("sec_text"));
		newQuestionPopup = getActivity().findViewById(OSUtil.getResourceId("new_question_popup"));
		findCircularProgressBar();
		// Casts the host to CombinedFeedActivity, as many methods here do, so this fragment works
		// only inside that activity.
		if (isAdded()) {
			((CombinedFeedActivity) getActivity()).setupShareStrip();
			updateButtonsBarState();
		}
		// The first load happens here. The timers then wait one full period before their first
		// poll, except the banner timer, which fires at once.
		refreshFeed();

		if (!preview) {
			startTimers();
		}

		if (parentView != null) {
			parentView.setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(getActivity(),
					CombinedFeedCustomizationUtil.CustomizationArea.background_color, timelineId));
		}
		CombinedFeedViewsUtil.setNewStoriesColors(getActivity(), newStoriesView, timelineId);
	}

	private void findCircularProgressBar() {
		circularProgressBar = (ProgressBar) getActivity().findViewById(
				OSUtil.getResourceId("circular_seek_bar"));
	}

	@Override
	public void onResume() {
		super.onResume();
        playerLaunched = false;
		// The toggle shows "on" whenever social entries are not filtered out.
		if (buttonsBar != null) buttonsBar.setSocialToggleState(!filtered);
	}

	/**
	 * Turns the social filter on or off and gives the adapter the matching list. Filtering drops
	 * tweets, posts and Instagram media and merges banners that would end up adjacent: [A, banner,
	 * tweet, banner, B] becomes [A, banner, B], because the second banner follows a kept banner
	 * and the dropped tweet did not reset the flag.
	 */
	private void toggleSocialFilter() {
		boolean lastEntryIsBanner = false;
		filtered = !filtered;
		// A fresh list is built on every toggle. Turning the filter off just points the adapter
		// back at allHolders.
		filteredHolders = new ArrayList<ImageLoader.ImageHolder>();
		if (filtered) {
			buttonsBar.socialToggleText.setText(StringUtil.getTextFromKey("combined_feed_social_off"));
			for (int i = 0; i < allHolders.size(); i++) {
				if (!isSocialEntry(allHolders.get(i))) {
					if (isBannerEntry(allHolders.get(i))) {
						if (!lastEntryIsBanner) {
							filteredHolders.add(allHolders.get(i));
							lastEntryIsBanner = true;
						}
					} else {
						filteredHolders.add(allHolders.get(i));
						lastEntryIsBanner = false;
					}
				}
			}
			feedAdapter.setImageHolders(filteredHolders);
		} else {
			buttonsBar.socialToggleText.setText(StringUtil.getTextFromKey("combined_feed_social_on"));
			feedAdapter.setImageHolders(allHolders);
		}
	}

	/**
	 * An entry is social when its type is one of these three strings. Banners and the connect
	 * placeholder are not social, so they stay in the filtered list.
	 */
	private boolean isSocialEntry(ImageLoader.ImageHolder imageHolder) {
		return "FEED_TYPE_TWEET".equals(imageHolder.getExtension("feed_entry_type"))
				|| "FEED_TYPE_POST".equals(imageHolder.getExtension("feed_entry_type"))
				|| "feed_type_instagram_media".equals(imageHolder
						.getExtension("feed_entry_type"));
	}

	private boolean isBannerEntry(ImageLoader.ImageHolder imageHolder) {
		return "banner".equals(imageHolder.getExtension("feed_entry_type"))
				|| "broadcasterBanner".equals(imageHolder
						.getExtension("feed_entry_type"));
	}

	@Override
	public void onDestroy() {
		// Removes the broker listener and cancels every timer so that no callback touches the
		// fragment after it is destroyed. The orientation listener is disabled last.
		super.onDestroy();
		APMessageBroker.getInstance().removeListener(this);
		cancelTimers();
		orientationListener.disable();
	}

	/**
	 * Runs each time onSourceLoaded creates a new adapter, because the listeners need both
	 * entryList and the adapter.
	 */
	private void setupListeners() {
		entryList.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Each listener instance keeps the last first-visible position, so each scroll stop
			// can be compared with it to tell the direction.
			private int lastFirstVisiblePosition = 0;

			public void onScrollStateChanged(final AbsListView view, int scrollState) {

				// When scrolling stops, the pill comes back if new stories are still pending.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (hasNewStories) {
						newStoriesView.setVisibility(View.VISIBLE);
					}
				}

				if (view.getId() == entryList.getId()) {
				    final int currentFirstVisibleItem = entryList.getFirstVisiblePosition();
					// Scrolling down (the first visible index grows) hides the pill, and scrolling
					// back up shows it again if stories are pending.
					if (currentFirstVisibleItem > lastFirstVisiblePosition) {
						newStoriesView.setVisibility(View.GONE);
					} else if (currentFirstVisibleItem < lastFirstVisiblePosition) {
						if (hasNewStories) {
							newStoriesView.setVisibility(View.VISIBLE);
						}
					}
				    lastFirstVisiblePosition = currentFirstVisibleItem;
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Reaching the top counts as having seen the new stories. It clears the flag and
				// hides both the pill and the question popup.
				if (firstVisibleItem == 0) {
					hasNewStories = false;
					newStoriesView.setVisibility(View.GONE);
					if (newQuestionPopup != null) {
						newQuestionPopup.setVisibility(View.GONE);
					}
				} else if (firstVisibleItem + visibleItemCount == totalItemCount) {
				    if (inlinePlayerActive) {
                        animateVideoOut();
                    }
                }

				if(feedAdapter !=null  ){
					if(feedAdapter.getInlinePlayerData().isInitialize() && feedAdapter.getInlinePlayerData().player != null) {
						// If the row holding the inline player is outside the first-to-last
						// visible range and still playing, the player is reset.
						if (feedAdapter.getInlinePlayerData().index < entryList.getFirstVisiblePosition() || feedAdapter.getInlinePlayerData().index > entryList.getLastVisiblePosition()) {
							if (feedAdapter.getInlinePlayerData().player.isPlaying()) {
								feedAdapter.getInlinePlayerData().player.resetPlayer();
							}
						}
					}
				}
			}
		});
		newStoriesView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Jumps to the top. onScroll then sees position 0 and clears hasNewStories.
				entryList.setSelection(0);
				newStoriesView.setVisibility(View.GONE);
			}
		});
		if (buttonsBar != null && buttonsBar.socialToggleContainer != null) {
			buttonsBar.socialToggleContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With at least one social source enabled the click flips the filter.
					// Otherwise the adapter is told to show its connect cell and the list jumps to
					// the top, where that cell is.
					if (isFacebookEnabled() || isTwitterEnabled() || isInstagramEnabled()) {
						toggleSocialFilter();
						feedAdapter.notifyDataSetChanged();
					} else {
						feedAdapter.setShowConnectCell(true);
						feedAdapter.notifyDataSetChanged();
						entryList.setSelection(0);
					}
				}
			});
		}
		if (questionCloseButton != null) {
			questionCloseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					newQuestionPopup.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Exactly one of audioSyncLoader and feedLoader is created, and refreshEventsLoader must
	 * branch on the same condition to avoid a null loader.
	 */
	private void initLoaders() {
		// Kept in a field because refreshEventsLoader checks it again on every poll.
		audioSynced = feedMetaData.isAudioSynced();
		if (audioSynced && !preview) {
			audioSyncLoader = new AudioSyncLoader(getActivity(), this, feedMetaData);
		} else {
			feedLoader = new FeedLoader(getActivity(), this, feedMetaData, preview);
		}

		// All three social loaders are always created. Whether they run is decided by the
		// is*Enabled checks at each refresh.
		facebookLoader = new FacebookLoader(getActivity(), this, feedMetaData);
		twitterLoader = new TwitterLoader(getActivity(), this, feedMetaData);
		instagramLoader = new InstagramLoader(getActivity(), this, feedMetaData);

		// Only these fields of the episode are filled. The adapter and FeedItemActivity get this
		// object.
		episode.setId(feedMetaData.getEpisodeId());
		episode.setName(feedMetaData.getName());
		episode.setHashtags(feedMetaData.getTwitterHashtags());
		episode.setFacebook_hashtags(feedMetaData.getFacebookHashtags());
		episode.setTwitter_pull_query(feedMetaData.getTwitterPullList());
		episode.setExternal_link(feedMetaData.getExternalLink());
		episode.setFacebook_page(feedMetaData.getFacebookPageId());
	}

	private void registerBrokerListeners() {
		// Each of these four types is handled by a branch in onBrokerEventOccurred.
		APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.FEED_NEW_EVENTS, this);
		APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.FEED_EPISODE_ENDED, this);
		APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.FEED_CONNECTED_TO_SOCIAL, this);
		APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.FEED_LIVE_TOGGLE, this);
	}

	private int getScreenWidthDp() {
		// Width in pixels divided by density gives dp, truncated. For example, 1080px at density
		// 3.0 gives 360dp.
		return (int) (CustomApplication.getAppContext().getResources().getDisplayMetrics().widthPixels / CustomApplication
				.getAppContext().getResources().getDisplayMetrics().density);
	}

	/**
	 * Starts every loader. It is public and also runs after a successful social login.
	 */
	public void refreshFeed() {
		refreshEventsLoader();
		// When neither Facebook nor Twitter is enabled, the list is built at once, with the
		// connect placeholder, and the spinner is hidden instead of waiting for social data.
		// Instagram is not checked here.
		if (!isFacebookEnabled() && !isTwitterEnabled()) {
            onSourceLoaded(EventType.dontCare);
			listProgressBar.setVisibility(View.GONE);
        }
		// Each refresh marks a disabled source as loaded, so insertBanners is not held back by a
		// source that will never deliver.
		refreshFacebookPosts();
		refreshTwitterPosts();
		refreshInstagramPosts();
		updateButtonsBarState();
	}

	/**
	 * This loads the main events feed. The audio-synced loader replaces the
	 * regular one except in preview, matching initLoaders. Pure social feeds skip it.
	 */
	private void refreshEventsLoader() {
		if (!isSocialFeed) {
			if (audioSynced && !preview) {
				audioSyncLoader.load();
			} else {
				feedLoader.load();
			}
		}
	}
    private void updateButtonsBarState() {
            if (buttonsBar != null) {
                // The toggle state is on when Facebook or Twitter is enabled. Instagram alone does
                // not turn it on.
                if (!isFacebookEnabled() && !isTwitterEnabled()){
                    buttonsBar.setSocialToggleState(false);
                }else {
                    buttonsBar.setSocialToggleState(true);
                }
            }
    }

	private void refreshFacebookPosts() {
		if (isFacebookEnabled()) {
			facebookLoader.load();
		} else {
			facebookLoaded = true;
		}
	}

	private void refreshTwitterPosts() {
		if (isTwitterEnabled()) {
			twitterLoader.load();
		} else {
			twitterLoaded = true;
		}
	}

	private void refreshInstagramPosts() {
		if (isInstagramEnabled()) {
			instagramLoader.load();
		} else {
			instagramLoaded = true;
		}
	}

	/**
	 * These setters let other code mark a source finished without going through onSourceLoaded, so
	 * no list refresh happens.
	 */
	public void setFacebookLoaded() {
		facebookLoaded = true;
	}

	public void setTwitterLoaded() {
		twitterLoaded = true;
	}

	public void setInstagramLoaded() {
		instagramLoaded = true;
	}

	/**
	 * Runs from the banner timer. The size check guarantees at least two entries, which keeps
	 * isBannerDue's read of index 1 in range. A due banner is sorted into place and the list is
	 * refreshed through onSourceLoaded(dontCare).
	 */
	private synchronized void addInlineBanner() {
		APStarsBanner banner = FeedUtil.getInlineBanner(feedMetaData.getTimelineId());
		if (banner != null) {
			ImageLoader.ImageHolder holder = CombinedFeedUtil.createBannerImageHolder(banner);
			if (!allHolders.isEmpty() && allHolders.size() > 1 && isBannerDue(banner.getConfiguration().getInterval())) {
				Log.d("banner", "create banner");
				allHolders.add(holder);
				sortHolders();
				onSourceLoaded(EventType.dontCare);
			}
		}
	}

	/**
	 * Index 1 is the newest real entry, because the placeholder at index 0 sorts first. A banner
	 * is due only when that entry is not already a banner and at least interval seconds have
	 * passed since the newest banner. For example, with interval 60, a banner made 90 seconds ago
	 * gives 90 >= 60 and is due, while one made 30 seconds ago is not.
	 */
	private boolean isBannerDue(long interval) {
		boolean lastEntryIsNotBanner = !("banner".equals(allHolders.get(1).getExtension(
				"feed_entry_type")) || "broadcasterBanner".equals(allHolders.get(1)
				.getExtension("feed_entry_type")));

		ImageLoader.ImageHolder lastBanner = findBannerHolder();
		// CREATION_TIME is epoch milliseconds, which is why the difference below is divided by
		// 1000 to get seconds.
		String lastBannerCreationTime = lastBanner.getExtension("CREATION_TIME");

		long now = System.currentTimeMillis();
		// If there is no banner yet, findBannerHolder returns an empty holder with no
		// CREATION_TIME. A whole interval then counts as passed, so the first banner is due.
		long secondsFromLastBanner = StringUtil.isEmpty(lastBannerCreationTime) ? interval : (now - Long
				.parseLong(lastBannerCreationTime)) / 1000;

		boolean backToBannerAgain = allHolders.size() > 1 && secondsFromLastBanner >= interval;

		return lastEntryIsNotBanner && backToBannerAgain;
	}

	/**
	 * Returns the first banner in list order, which after sorting is the newest one. Without a
	 * banner it returns an empty holder that has no CREATION_TIME.
	 */
	private ImageLoader.ImageHolder findBannerHolder() {
		ImageLoader.ImageHolder returnVal = new ImageLoader.ImageHolder("");
		for (ImageLoader.ImageHolder holder : allHolders) {
			if ("banner".equals(holder.getExtension("feed_entry_type"))
					|| "broadcasterBanner".equals(holder
							.getExtension("feed_entry_type"))) {
				returnVal = holder;
				break;
			}
		}
		return returnVal;
	}

	/**
	 * Twitter needs an authenticated user and a poll policy asking for at least one tweet.
	 */
	private boolean isTwitterEnabled() {
		return feedMetaData != null
				&& feedMetaData.getPollPolicy() != null
				&& TwitterUtil.isAuthenticated()
				&& feedMetaData.getPollPolicy().getTwitterTweetsCount() > 0;
	}

	/**
	 * Facebook needs a valid basic-permission token, a page id and a poll policy asking for at
	 * least one post.
	 */
	private boolean isFacebookEnabled() {
		return FacebookUtil.isTokenValid(BasicFBPermissions.getInstance())
				&& feedMetaData.getFacebookPageId() != null
				&& feedMetaData.getPollPolicy() != null
				&& feedMetaData.getPollPolicy().getFacebookPostsCount() > 0;
	}

	/**
	 * Instagram needs only a positive post count in the poll policy and has no login check.
	 */
	private boolean isInstagramEnabled() {
		return feedMetaData != null && feedMetaData.getPollPolicy() != null
				&& feedMetaData.getPollPolicy().getInstagramPostsCount() > 0;
	}

	private boolean isBannerEnabled() {
		return !preview && FeedUtil.isInlineBannerEnabled(feedMetaData.getTimelineId());
	}

	/**
	 * Loads the answers for the given entry-to-question pairs in an async task and gives them to
	 * the adapter. If the adapter does not exist yet the result is not applied. On an exception
	 * only the given progress bar is hidden.
	 */
	public void loadInlineQuestions(EntryIdToQuestion[] entryIdToQuestions, final ProgressBar listProgressBar) {
		new InlineQuestionsLoadingTask(new AsyncTaskListener() {
			@Override
			public void onTaskStart() {
			}

			@Override
			@SuppressWarnings("unchecked")
			public void onTaskComplete(Object response) {
				onQuestionsLoaded((List<APInlineQuestion>) response);
			}

			public void onQuestionsLoaded(List<APInlineQuestion> inlineQuestions) {
				if (feedAdapter != null) {
					feedAdapter.setInlineQuestionAnswers(inlineQuestions);
					feedAdapter.notifyDataSetChanged();
					if(listProgressBar != null) {
						listProgressBar.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void handleException(Exception exception) {
				if(listProgressBar != null) {
					listProgressBar.setVisibility(View.GONE);
				}
			}
		}).execute(entryIdToQuestions);
	}

	/**
	 * Sorts newest-first, then walks every entry once. At most one takeover and one duration popup
	 * can fire per pass, because each flag stays true after its first hit. Facebook posts get
	 * POST_POSITION in list order, so [post, tweet, post] gives positions 0 and 1.
	 */
	private synchronized ArrayList<ImageLoader.ImageHolder> sortHolders() {
		Collections.sort(allHolders, creationTimeComparator);
		// filteredHolders is re-sorted only while it is the list on screen.
		if(filtered){
			Collections.sort(filteredHolders, creationTimeComparator);
		}
		int postPosition = 0;
		Boolean dontFire = false;
		Boolean dontFireQuestion = false;
		for (int i = 0; i < allHolders.size(); i++) {
			if (!dontFire) {
				dontFire = launchTakeoverIfNeeded(allHolders.get(i));
			}
			if(!dontFireQuestion){
				dontFireQuestion = showDurationQuestion(allHolders.get(i));
			}
			if ("FEED_TYPE_POST".equals(allHolders.get(i).getExtension("feed_entry_type"))) {
				allHolders.get(i).setExtension("POST_POSITION", String.valueOf(postPosition));
				postPosition++;
			}
		}

		Log.d(TAG, "holders number is: " + allHolders.size());
		return allHolders;
	}

	/**
	 * Returns true only after it has opened FeedItemActivity. This needs an attached fragment,
	 * takeovers not blocked by the activity, and the first events poll already done. A question
	 * must be unanswered, flagged as a takeover, alive and absent from the activity's id list. A
	 * link must be flagged, alive and not yet seen.
	 */
	private boolean launchTakeoverIfNeeded(ImageLoader.ImageHolder imageHolder) {
			if (isAdded()) {
				APInlineQuestion questionCell = CombinedFeedUtil.createFeedInlineQuestion(imageHolder);
				if (!((CombinedFeedActivity) getActivity()).isTakeoverBlocked() && !initialEventsPending) {
					// equals is called on the entry type, so every holder that reaches this point
					// needs a feed_entry_type extension.
					if (imageHolder.getExtension("feed_entry_type").equals(
							APFeedEntry.EntryType.widgets_question.toString())) {
						String feedAnswer = FeedPersistentUtil.getAnswerQuestionAnswered(
								episode.getId(), imageHolder.getExtension("feed_entry_id"));
						if (feedAnswer == null
								&& Boolean.parseBoolean(imageHolder
										.getExtension("FEED_WIDGET_QUESTION_IS_TAKEOVER"))
								&& CombinedFeedUtil.isQuestionAlive(imageHolder)
								&& isQuestionUnseen(questionCell.getId())) {
							((CombinedFeedActivity) getActivity()).getItemIds().add(questionCell.getId());
							FeedItemActivity.launchFeedItemActivity(getActivity(), new Gson().toJson(
									CombinedFeedUtil.createFeedEntry(imageHolder)), episode,
									questionCell, CombinedFeedConsts.INLINE_QUESTION_REQUEST_CODE, feedMetaData.getTimelineId(),
									((CombinedFeedActivity) getActivity()).isChallengeMode(), true);
							return true;
						}
					} else if (imageHolder.getExtension("feed_entry_type").equals(
							APFeedEntry.EntryType.link.toString())) {
						String itemId = imageHolder.getExtension("feed_entry_id");
						if (Boolean
								.parseBoolean(imageHolder.getExtension("FEED_ENTRY_LINK_IS_TAKEOVER"))
								&& CombinedFeedUtil.isLinkAlive(imageHolder) && isLinkUnseen(itemId)) {
							((CombinedFeedActivity) getActivity()).getItems().add(itemId);
							FeedItemActivity.launchFeedItemActivity(getActivity(), new Gson().toJson(
									CombinedFeedUtil.createFeedEntry(imageHolder)), episode, null,
									-1, feedMetaData.getTimelineId(), ((CombinedFeedActivity) getActivity())
											.isChallengeMode(), true);
							return true;
						}
					}
				}

				return false;
			}
		return false;
	}

	/**
	 * Shows a countdown popup instead of a full-screen takeover, but only while the list is not at
	 * the top, since onScroll hides the popup there. The question must be unanswered, its duration
	 * still alive and not yet shown by this fragment. Clicking the popup opens the question.
	 */
	private boolean showDurationQuestion(final ImageLoader.ImageHolder imageHolder) {
		if (isAdded()) {
			final APInlineQuestion questionCell = CombinedFeedUtil.createFeedInlineQuestion(imageHolder);
			if (!((CombinedFeedActivity) getActivity()).isTakeoverBlocked() && entryList.getFirstVisiblePosition() != 0) {
				if (imageHolder.getExtension("feed_entry_type").equals(
						APFeedEntry.EntryType.widgets_question.toString())) {
					String feedAnswer = FeedPersistentUtil.getAnswerQuestionAnswered(episode.getId(),
							imageHolder.getExtension("feed_entry_id"));
					if (feedAnswer == null
							&& CombinedFeedUtil.isDurationQuestionAlive(imageHolder)
							&& isDurationQuestionUnseen(questionCell.getId())) {
						// The id is recorded first so that the next sort does not restart the
						// popup for the same question.
						getShownQuestionIds().add(questionCell.getId());
						newQuestionPopup.setVisibility(View.VISIBLE);
						scheduleQuestionCountdown(imageHolder);
						newQuestionPopup.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								FeedItemActivity.launchFeedItemActivity(getActivity(), new Gson().toJson(
										CombinedFeedUtil.createFeedEntry(imageHolder)), episode,
										questionCell, CombinedFeedConsts.INLINE_QUESTION_REQUEST_CODE, feedMetaData.getTimelineId(),
										((CombinedFeedActivity) getActivity()).isChallengeMode(), true);
							}
						});
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Linear scans over seen-id lists. The first two lists are owned by the activity, not the
	 * fragment.
	 */
	private boolean isQuestionUnseen(String questionId) {
		for (String itemId : ((CombinedFeedActivity) getActivity()).getItemIds()) {
			if (itemId.equals(questionId)) {
				return false;
			}
		}
		return true;
	}

	private boolean isLinkUnseen(String itemId) {
		for (String seenItemId : ((CombinedFeedActivity) getActivity()).getItems()) {
			if (seenItemId.equals(itemId)) {
				return false;
			}
		}
		return true;
	}

	private boolean isDurationQuestionUnseen(String questionId) {
		for (String itemId : getShownQuestionIds()) {
			if (itemId.equals(questionId)) {
				return false;
			}
		}
		return true;
	}

	private ArrayList<String> getShownQuestionIds() {
		return shownQuestionIds;
	}
	
	/**
	 * Marks the source as loaded and, unless the episode has ended, refreshes the list. If there
	 * is no adapter or its list is empty, a connect placeholder is put at the head and a new
	 * adapter is built when the fragment is attached. Otherwise the latest Facebook posts are
	 * passed on, banners are tried and the rows are redrawn.
	 */
	private synchronized void onSourceLoaded(EventType eventType) {
		switch (eventType) {
		case fb:
			facebookLoaded = true;
			break;
		case stars:
			starsLoaded = true;
			break;
		case twitter:
			twitterLoaded = true;
			break;
		case instagram:
			instagramLoaded = true;
			break;
		}

		if (!episodeEnded) {
			if (feedAdapter == null || feedAdapter.getImageHolders().isEmpty()) {
				ImageLoader.ImageHolder fakeConnectBox = new ImageLoader.ImageHolder("");
				// Long.MAX_VALUE keeps the placeholder first under the newest-first comparator,
				// whatever arrives later.
				fakeConnectBox.setExtension("CREATION_TIME", String.valueOf(Long.MAX_VALUE));
				fakeConnectBox.setExtension("feed_entry_type", "FEED_TYPE_CONNECT");
				allHolders.add(0, fakeConnectBox);
				if (filtered) {
					filteredHolders.add(0, fakeConnectBox);
				}
				if (isAdded()) {
					// The adapter receives whichever list is active. Later additions to that list
					// show after notifyDataSetChanged.
					feedAdapter = new CombinedFeedAdapter(getActivity(), filtered ? filteredHolders : allHolders, facebookPosts, episode,
							feedMetaData.getTimelineId(), challengeMode);
					SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
							feedAdapter);
					swingBottomInAnimationAdapter.setAbsListView(entryList);
					// Rows swing in from the bottom, starting after an 800 ms delay.
					swingBottomInAnimationAdapter.getViewAnimator().setInitialDelayMillis(800);
					insertBanners();
					entryList.setAdapter(swingBottomInAnimationAdapter);
					feedAdapter.setIntegratorFragment(this);
					setupListeners();
				}
			}
			if (feedAdapter != null) {
				feedAdapter.setPosts(facebookPosts);
					insertBanners();

                feedAdapter.notifyDataSetChanged();
            }
            // At the top of the list the new entries are already visible, so the pill is hidden.
            if (entryList.getFirstVisiblePosition() == 0) {
                newStoriesView.setVisibility(View.GONE);
            }
        }
	}

	/**
	 * Runs once, after all four sources are loaded, when banners are enabled. It walks adjacent
	 * pairs from index 1, skipping the placeholder. Where the newer entry is at least interval
	 * seconds newer than the older, non-banner entry, it adds a banner one second before the newer
	 * one. For example, with interval 60, entries at 200000 and 100000 ms differ by 100000 >=
	 * 60000, so a banner at 199000 sorts between them.
	 */
	private void insertBanners() {
		if (!bannersAdded && isBannerEnabled() && starsLoaded && facebookLoaded && twitterLoaded && instagramLoaded) {
			APStarsBanner banner = FeedUtil.getInlineBanner(feedMetaData.getTimelineId());
			boolean shouldReSort = false;
			for (int i = 1; i < allHolders.size() - 1; i++) {
				if (!("banner".equals(allHolders.get(i + 1).getExtension(
						"feed_entry_type")) || "broadcasterBanner"
						.equals(allHolders.get(i + 1).getExtension("feed_entry_type")))) {
					long currentCreationTime = Long.valueOf(allHolders.get(i).getExtension(
							"CREATION_TIME"));
					long nextHolderCreationTime = Long.valueOf(allHolders.get(i + 1).getExtension(
							"CREATION_TIME"));
					long interval = currentCreationTime - nextHolderCreationTime;
					long intervalInMillis = banner.getConfiguration().getInterval() * 1000;
					if (interval >= intervalInMillis) {
						ImageLoader.ImageHolder bannerHolder = CombinedFeedUtil.createBannerImageHolder(banner);
						bannerHolder.setExtension("CREATION_TIME",
								String.valueOf(currentCreationTime - 1000L));
						// Banners are appended to the end of the list, and the re-sort below moves
						// them into place.
						allHolders.add(bannerHolder);
						shouldReSort = true;
					}
				}
			}
			if (shouldReSort) {
				sortHolders();
			}
			bannersAdded = true;
			Log.d("banner", "add banners to history");
		}
	}

	/**
	 * Orders by CREATION_TIME, descending and parsed as long: 5 vs 3 gives -1, so 5 comes first.
	 * Long.valueOf throws on a missing or non-numeric value, so every holder must carry a numeric
	 * CREATION_TIME.
	 */
	Comparator<ImageLoader.ImageHolder> creationTimeComparator = new Comparator<ImageLoader.ImageHolder>() {
		@Override
		public int compare(ImageLoader.ImageHolder o1, ImageLoader.ImageHolder o2) {
			long firstTimeStamp = Long.valueOf((o1.getExtension("CREATION_TIME")));
			long secondTimeStamp = Long.valueOf((o2.getExtension("CREATION_TIME")));
			return firstTimeStamp > secondTimeStamp ? -1 : (firstTimeStamp == secondTimeStamp ? 0 : 1);
		}
	};

	/**
	 * Each schedule method checks its own source's enabled state, except events polling, which is
	 * always scheduled.
	 */
	private void startTimers() {
		scheduleEventsPolling();
		scheduleFacebookPolling();
		scheduleTwitterPolling();
		scheduleInstagramPolling();
		scheduleBannerRefresh();
	}

	/**
	 * Fires at once, then every interval seconds, or every 30 seconds when the configured interval
	 * is zero or less. For example, an interval of 45 gives a period of 45000 ms.
	 */
	private void scheduleBannerRefresh() {
		if (isBannerEnabled()) {
			final APStarsBanner banner = FeedUtil.getInlineBanner(feedMetaData.getTimelineId());
			bannerTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the Timer's background thread. It checks attachment and
					// then hops to the UI thread, so holders and views are only touched there.
					if (isAdded()) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								addInlineBanner();
							}
						});
					}
				}

			}, 0, banner.getConfiguration().getInterval() <= 0 ? 30 * 1000 : banner.getConfiguration().getInterval() * 1000);
		}
	}

	/**
	 * Initial delay and period are the same rate, so the first timed poll comes one full period
	 * after the load in refreshFeed.
	 */
	public void scheduleFacebookPolling() {
		if (isFacebookEnabled()) {
			facebookTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (isAdded()) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								refreshFacebookPosts();
							}
						});
					}
				}
			}, feedMetaData.getPollPolicy().getFacebookPostsRateInMillisecond(), feedMetaData.getPollPolicy()
					.getFacebookPostsRateInMillisecond());
		}
	}

	public void scheduleTwitterPolling() {
		if (isTwitterEnabled()) {
			twitterTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (isAdded()) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								refreshTwitterPosts();
							}
						});
					}
				}
			}, feedMetaData.getPollPolicy().getTwitterTweetsRateInMillisecond(), feedMetaData.getPollPolicy()
					.getTwitterTweetsRateInMillisecond());
		}
	}

	/**
	 * Same pattern as the other pollers: it calls refreshInstagramPosts on the UI thread, with an
	 * initial delay equal to the period.
	 */
	public void scheduleInstagramPolling() {
		if (isInstagramEnabled()) {
			instagramTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (isAdded()) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								refreshInstagramPosts();
							}
						});
					}
				}
			}, feedMetaData.getPollPolicy().getFacebookPostsRateInMillisecond(), feedMetaData.getPollPolicy()
					.getFacebookPostsRateInMillisecond());
		}
	}

	/**
	 * Scheduled whenever not in preview. The first run clears initialEventsPending right after
	 * starting a load, which lets later sorts open takeovers.
	 */
	public void scheduleEventsPolling() {
		eventsTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (isAdded()) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							refreshEventsLoader();
							initialEventsPending = false;
						}
					});
				}
			}
		}, feedMetaData.getPollPolicy().getEventsRateInMillisecond(), feedMetaData.getPollPolicy()
				.getEventsRateInMillisecond());
	}

	/**
	 * Replaces questionTimer, because a cancelled Timer cannot take new tasks. It then ticks once
	 * per second on the UI thread until FEED_WIDGET_QUESTION_ENDS_AT, which is in epoch seconds.
	 * For example, with an end of T+45 and a current time of T, timeLeft is 45. A non-numeric
	 * duration throws inside the try, and no countdown is shown.
	 */
	public void scheduleQuestionCountdown(final ImageLoader.ImageHolder imageHolder) {
		final String totalDuration = imageHolder.getExtension("FEED_WIDGET_TOTAL_DURATION");
		final String endTime = imageHolder.getExtension("FEED_WIDGET_QUESTION_ENDS_AT");
		try {
			questionTimer.cancel();
			questionTimer = null;
			questionTimer = new Timer();
			circularProgressBar.setMax(Integer.valueOf(totalDuration));
			questionTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (isAdded()) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// With no end time the timer keeps ticking but updates nothing.
								if (!StringUtil.isEmpty(endTime)) {
									long currentTime = System.currentTimeMillis() / 1000;
									if (currentTime <= Long.valueOf(endTime)) {
										long timeLeft = Long.valueOf(endTime) - currentTime;
										updateQuestionCountdown(timeLeft);
									} else {
										questionTimer.cancel();
										newQuestionPopup.setVisibility(View.GONE);
									}
								}
							}
						});
					}
				}

			}, 0, 1000);
		} catch (Throwable ignored) {}
	}

	/**
	 * Progress counts up as max minus time left, so a 60-second question with 45 seconds left
	 * shows 15. Over 60 seconds the counter uses parseDuration, otherwise plain seconds. At 0 or
	 * less the popup hides and the timer stops.
	 */
	private void updateQuestionCountdown(long timeLeft) {
		if (secCounterText != null) {
			if (timeLeft > 0) {
				YoYo.with(Techniques.Pulse).duration(500).playOn(secCounterText);
				circularProgressBar.setProgress(circularProgressBar.getMax() - (int) timeLeft);
				circularProgressBar.invalidate();
				if (timeLeft > 60) {
					secCounterText.setText(StringUtil.parseDuration(String.valueOf(timeLeft), false));
					secText.setText(StringUtil.getTextFromKey("combined_feed_left"));

				} else {
					secCounterText.setText(String.valueOf(timeLeft));
					secText.setText(StringUtil.getTextFromKey("combined_feed_sec_left"));
				}
			} else {
				newQuestionPopup.setVisibility(View.GONE);
				questionTimer.cancel();
			}

		}
	}

	/**
	 * Each timer is nulled after cancelling, so repeated calls skip it. Scheduling then needs the
	 * new Timers that restartTimers creates.
	 */
	private void cancelTimers() {
		try {
			if (eventsTimer != null) {
				eventsTimer.cancel();
				eventsTimer = null;
			}
			if (facebookTimer != null) {
				facebookTimer.cancel();
				facebookTimer = null;
			}
			if (twitterTimer != null) {
				twitterTimer.cancel();
				twitterTimer = null;
			}
			if (instagramTimer != null) {
				instagramTimer.cancel();
				instagramTimer = null;
			}
			if (bannerTimer != null) {
				bannerTimer.cancel();
				bannerTimer = null;
			}
			if (questionTimer != null) {
				questionTimer.cancel();
				questionTimer = null;
			}
		} catch (Throwable ignored) {}
	}

	/**
	 * Expects the adapter to exist already. A null post is ignored.
	 */
	public void addFacebookPost(FBPost post) {
		if (post != null) {
			feedAdapter.updateFacebookPostCounts(post);
			feedAdapter.notifyDataSetChanged();
		}
	}

	public void onQuestionAnswered(APFeedEntry entry, APFeedAnswer answer) {
		// Redraws the rows, hides the popup and stops the countdown. The cancel is wrapped because
		// questionTimer can be null after cancelTimers.
		if (feedAdapter != null) {
			feedAdapter.notifyDataSetChanged();
		}
		newQuestionPopup.setVisibility(View.GONE);
		try {
			questionTimer.cancel();
		} catch (Throwable ignored) {}
	}

	/**
	 * Marks the first entry with this id as retweeted by the user. A false flag or a null id
	 * changes nothing.
	 */
	public void markRetweeted(boolean retweeted, String entryId) {
		if (retweeted && entryId != null) {
			for (int i = 0; i < allHolders.size(); i++) {
				if (entryId.equals(allHolders.get(i).getExtension("feed_entry_id"))) {
					allHolders.get(i).setExtension("USER_RETWEET", "true");
					break;
				}
			}
			feedAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBrokerEventOccurred(Integer notificationType, Object data) {
        // Every loader callback fires this event, including empty batches, so the pill is shown
        // even when no entries were added.
        if (notificationType.intValue() == APBrokerNotificationTypes.FEED_NEW_EVENTS) {
			hasNewStories = true;
			newStoriesView.setVisibility(View.VISIBLE);
			try {
				if (((NewEntriesEvent) data).playSound) {
					// A nonzero id for the feed_sound raw resource plays that clip and releases
					// the player when it finishes. Otherwise the default notification ringtone
					// plays. Any exception, such as a payload that is not a NewEntriesEvent, is
					// swallowed.
					if (OSUtil.getRawResourceIdentifier("feed_sound") != 0) {
						MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(), OSUtil.getRawResourceIdentifier("feed_sound"));
						mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								mp.release();
							}
						});
						mediaPlayer.start();
					} else {
						Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						Ringtone r = RingtoneManager.getRingtone(getActivity(), notification);
						r.play();
					}
				}
			} catch (Exception ignored) {}
        } else if (notificationType ==  APBrokerNotificationTypes.FEED_EPISODE_ENDED) {
            // List updates stop only when the metadata has an end message, but polling is
            // cancelled in every case.
            if (!StringUtil.isEmpty(feedMetaData.getEndMessage())) {
                FeedPersistentUtil.setShowWelcomeMessage(false);
                episodeEnded = true;
            }
            cancelTimers();
        } else if (notificationType ==  APBrokerNotificationTypes.FEED_CONNECTED_TO_SOCIAL) {
			if (getFeedAdapter() != null) {
				getFeedAdapter().notifyDataSetChanged();
			}
		} else if (notificationType ==  APBrokerNotificationTypes.FEED_LIVE_TOGGLE) {
            // The live toggle hides the inline video when it is showing and shows it otherwise.
            if (inlinePlayerActive) {
                animateVideoOut();
            } else {
                showInlineVideo();
            }
        }
	}

	/**
	 * Events-loader entries also go into filteredHolders while filtering, because they are never
	 * social. The sound plays only for updates after the first load, and only while the fragment
	 * is started.
	 */
	public synchronized void onStarsLoaded(List<ImageLoader.ImageHolder> starsHolders) {
		listProgressBar.setVisibility(View.GONE);
		allHolders.addAll(starsHolders);
		if (filtered) {
			filteredHolders.addAll(starsHolders);
		}
		sortHolders();
		onSourceLoaded(EventType.stars);
		APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.FEED_NEW_EVENTS,
				new NewEntriesEvent(isStarted && !firstStarsLoad, starsHolders.size()));
		if (firstStarsLoad) {
			firstStarsLoad = false;
		}
	}

	public synchronized void onFacebookLoaded(List<ImageLoader.ImageHolder> fbHolders, FBFeed feed) {
		listProgressBar.setVisibility(View.GONE);
		// Posts are merged before onSourceLoaded so the adapter receives the updated list.
		appendFacebookPosts(feed);
		allHolders.addAll(fbHolders);
		sortHolders();
		onSourceLoaded(EventType.fb);

		APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.FEED_NEW_EVENTS,
				new NewEntriesEvent(false, fbHolders.size()));
	}

	public synchronized void onTwitterLoaded(List<ImageLoader.ImageHolder> twitterHolders) {
		listProgressBar.setVisibility(View.GONE);
		// Social entries go into allHolders only. While filtered they stay hidden until the filter
		// is turned off.
		allHolders.addAll(twitterHolders);
		sortHolders();
		onSourceLoaded(EventType.twitter);

		APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.FEED_NEW_EVENTS,
				new NewEntriesEvent(false, twitterHolders.size()));
	}

	public synchronized void onInstagramLoaded(List<ImageLoader.ImageHolder> instagramHolders) {
		listProgressBar.setVisibility(View.GONE);
		allHolders.addAll(instagramHolders);
		sortHolders();
		onSourceLoaded(EventType.instagram);

		APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.FEED_NEW_EVENTS,
				new NewEntriesEvent(false, instagramHolders.size()));
	}

	/**
	 * The first batch is used as is. Later batches are put ahead of the existing posts, without
	 * removing duplicates.
	 */
	private void appendFacebookPosts(FBFeed newFeed) {
		if (facebookPosts == null) {
			facebookPosts = newFeed.getPosts();
		} else {
			List<FBPost> mergedFbPosts = new ArrayList<FBPost>();
			mergedFbPosts.addAll(newFeed.getPosts());
			mergedFbPosts.addAll(facebookPosts);
			facebookPosts = mergedFbPosts;
		}
	}

	public CombinedFeedAdapter getFeedAdapter() {
		return feedAdapter;
	}

	/**
	 * Cancels everything, then builds new Timer objects, since cancelled ones cannot schedule, and
	 * starts polling again.
	 */
	public void restartTimers() {
		cancelTimers();
		eventsTimer = new Timer();
		facebookTimer = new Timer();
		twitterTimer = new Timer();
		instagramTimer = new Timer();
		bannerTimer = new Timer();
		questionTimer = new Timer();
		startTimers();
	}

	private void addLayoutListener(final View view) {
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself, so the container is positioned only after the first
				// layout.
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				positionVideoContainer();
			}
		});
	}

	private void positionVideoContainer() {
		// Moves the container up by its own height, just out of view, so animateVideoIn can slide
		// it down to 0.
		videoContainer.setY(-videoContainer.getHeight());
		resolveInlineChannel();
	}

	private void resolveInlineChannel() {
		// The timeline's channel id comes first. Without one, an external link that is a URL
		// scheme can supply feed_live_id.
		String channelId = FeedUtil.getTimeline(timelineId).getChannel_id();

        // fallback to episode external link
        if (!StringUtil.isNotEmpty(channelId)) {
            String url = episode.getExternal_link().getUrl();
            if (StringUtil.isNotEmpty(url) && UrlSchemeUtil.isUrlScheme(url)) {
                channelId = UrlSchemeUtil.parseData(Uri.parse(url)).feed_live_id;
            } else {
                channelId = null;
            }
        }

		// Without any channel id no inline player is created.
		if (StringUtil.isNotEmpty(channelId)) {
			playChannel(channelId);
		}
	}

	private void playChannel(String channelId) {
        buttonsBar.setInlinePlayerEnabled(true);
        inlineChannel = new APChannel();
        inlineChannel.setId(channelId);
        playInline(inlineChannel);
    }

    /**
     * Wraps the playable in DefaultPlayerWrapper, attaches it to the container and starts inline
     * playback before the container is shown.
     */
    private void playInline(Playable playable) {
        PlayerContract playerContract = new DefaultPlayerWrapper();
        playerContract.init(playable, getActivity());
        playerContract.attachInline(videoContainer);
        playerContract.playInline(null);
        showInlineVideo();
    }

    private void showInlineVideo() {
        inlinePlayerActive = true;
        // animateVideoOut removes the container from the root, so it is put back as the first
        // child before showing.
        if (((ViewGroup) rootView).getChildAt(0) != videoContainer) {
            ((ViewGroup) rootView).addView(videoContainer, 0);
        }

        // The slide-in waits for the container's layout callback, since the animation needs its
        // height.
        videoContainer.setLayoutListener(new VideoContainerView.LayoutListener() {
            @Override
            public void onLayoutReady() {
                animateVideoIn();
            }
        });
    }

    private void animateVideoIn() {
        // Over 400 ms the list moves down by the container's height while the container slides
        // from above to 0. isAnimating is true during the move.
        entryList.animate()
                .setDuration(400)
                .translationY(videoContainer.getHeight());

        videoContainer.setIsAnimating(true);
        videoContainer.animate()
                .setDuration(400)
                .translationY(0)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        videoContainer.setIsAnimating(false);
                    }
                });
    }

    private void animateVideoOut() {
        // Reverses the slide-in and removes the container when it ends, which is why
        // showInlineVideo adds it back.
        inlinePlayerActive = false;
        entryList.animate()
                .setDuration(400)
                .translationY(0);

        videoContainer.setIsAnimating(true);
        videoContainer.animate()
                .setDuration(400)
                .translationY(-videoContainer.getHeight())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        videoContainer.setIsAnimating(false);
                        ((ViewGroup) rootView).removeView(videoContainer);
                    }
                });
    }

    private void setupOrientationListener() {
        // Raw sensor angles go to OrientationHandler. Both the handler and the enabled listener
        // exist only when the device can detect orientation. onDestroy disables the listener.
        orientationListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                orientationHandler.nextAngle(orientation);
            }
        };
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
            orientationHandler = new OrientationHandler(getContext(), orientationHandlerListener);
        } else {
            orientationListener.disable();
        }
    }

    /**
     * Reacts only to clamped orientations. It does nothing without an inline player or while the
     * welcome message is active. Turning from any other orientation to a landscape side opens the
     * full player once per resume: Portrait then LandscapeLeft launches, a second LandscapeLeft
     * does not.
     */
    private OrientationHandler.Listener orientationHandlerListener = new OrientationHandler.Listener() {
        @Override
        public void onOrientationHandleAngle(int givenAngle) {
        }

        @Override
        public void onOrientationClamp(OrientationHandler.APOrientation orientation) {
            APLogger.debug("onOrientationClamp",
                    "onOrientationClamp: " + orientation);
            if(!inlinePlayerActive || FeedPersistentUtil.isWelcomeMessageActive()) {
                return;
            }
            if (!orientation.equals(OrientationHandler.APOrientation.Portrait)) {
                if (orientation.equals(OrientationHandler.APOrientation.LandscapeLeft)
                        && !OrientationHandler.APOrientation.LandscapeLeft.equals(lastOrientation) //если повторилась левая ориентация, не запускать плеер
                        && !playerLaunched) {
                    Player.startPlayerActivity(getContext(), inlineChannel, -777);
                    playerLaunched = true;
                } else if(orientation.equals(OrientationHandler.APOrientation.LandscapeRight)
                        && !OrientationHandler.APOrientation.LandscapeRight.equals(lastOrientation) //если повторилась правая ориентация, не запускать плеер
                        && !playerLaunched) {
                    Player.startPlayerActivity(getContext(), inlineChannel, -777);
                    playerLaunched = true;
                }
            }
            // Recorded even for portrait, so returning to portrait and back to landscape counts as
            // a new turn, while playerLaunched still holds until onResume.
            lastOrientation = orientation;
        }
    };

    private SocialLoginBar.Listener socialLoginListener = new SocialLoginBar.Listener() {
        @Override
        public void onSuccess(SocialLoginBar.SocialType socialType) {
            // A successful social login reloads every source. Errors and cancels change nothing.
            refreshFeed();
        }

        @Override
        public void onError(SocialLoginBar.SocialType socialType) {
        }

        @Override
        public void onCancel(SocialLoginBar.SocialType socialType) {
        }
    };

    // Helpers for outer classes

    public static CombinedFeedIntegratorFragment newInstance(FeedMetaData feedMetaData, boolean filtered, boolean preview, boolean isSocialFeed) {
        // Challenge mode defaults to off.
        return newInstance(feedMetaData, filtered, preview, isSocialFeed, false);
    }

    public static CombinedFeedIntegratorFragment newInstance(FeedMetaData feedMetaData, boolean filtered, boolean preview,
                                                   boolean isSocialFeed, boolean isChallenge) {
        // Puts the metadata as JSON plus the flags into the arguments, under the same keys that
        // onCreate reads.
        CombinedFeedIntegratorFragment f = new CombinedFeedIntegratorFragment();
        Bundle args = new Bundle();
        args.putString(FEED_METADATA, new Gson().toJson(feedMetaData));
        args.putBoolean("is_preview", preview);
        args.putBoolean("is_filtered", filtered);
        args.putBoolean("is_social", isSocialFeed);
        args.putBoolean("is_challenge", isChallenge);
        f.setArguments(args);
        return f;
    }
}
