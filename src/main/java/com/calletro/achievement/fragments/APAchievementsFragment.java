/*
 * Shows the user's achievements and a VIP reward area on phones. Once the activity exists, the
 * achievements from AchievementCenter are split into one VIP achievement (type achievements) and
 * the badges, which become image holders. If the VIP achievement is done, its prize category is
 * loaded in the background, and badges and prizes go into one combined adapter on
 * achievementsList. Otherwise the lock container shows a background image, the VIP description and
 * the badge list. Both click listeners are fields that the setters can replace, and a replacement
 * only takes effect if made before a list or adapter has received the old listener.
 */
package com.calletro.achievement.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calletro.achievement.adapter.APAchievementCenterAdapter;
import com.calletro.achievement.adapter.APAchievementItemsAdapter;
import com.calletro.activities.APThinPlayerActivity;
import com.calletro.activities.base.interfaces.APBaseActivityI;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APVodItem;
import com.calletro.player.VideoAdsUtil;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.achievements.Achievement;
import com.calletro.util.achievements.AchievementCenter;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.APUIUtils;
import com.calletro.util.ui.HorizontalListView;
import com.calletro.util.ui.HorizontalScrollableListView;
import com.calletro.util.ui.ImageHolderBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A fragment displaying the achievements of
 * the user.
 */
public class APAchievementsFragment extends Fragment {

	/**
	 * Passed as the reference value to APUIUtils.calculateWidthSizeFactor; the resulting scale is
	 * stored in widthFactor.
	 */
	public static final int WIDTH_FACTOR = 480;
	boolean vipDone = false;
	HorizontalScrollableListView achievementsList;
	ProgressBar progressBar;
	View vipLockContainer;
	HorizontalListView badgeList;
	/**
	 * Computed in onActivityCreated before either show path runs, because both paths size the
	 * lists and adapters with it.
	 */
	float widthFactor;
	

	/**
	 * A listener that listens to click on an achievement badge. <br>
	 * When the achievement is done a message is displayed to the user
	 * specifying that he is done with the achievement. <br>
	 * In case the achievement is not done and it has a video description,
	 * the video is played. Otherwise a 'help' message is displayed to the
	 * user and an event is sent to analytics that the badge was clicked
	 * for help.
	 */
	protected AdapterView.OnItemClickListener badgeClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v,
				int position, long id) {
			// The tag must be the ImageHolder the adapter attached to the item view. Extension
			// values are strings, and parseBoolean gives false for null or any text other than
			// "true" (case ignored), so a missing flag counts as not done.
			ImageLoader.ImageHolder holder = (ImageLoader.ImageHolder) v.getTag();
			boolean isDone = Boolean.parseBoolean(holder.getExtension("achievementIsDone"));
			String title = holder.getExtension("title");
			String message;
			if (!isDone) {
				String key = holder.getExtension("achievementVideoDescriptionKey");
				// An empty key falls through to the help dialog. The isAdded check keeps
				// getActivity from being used while the fragment is detached.
				if (!StringUtil.isEmpty(key) && isAdded()) {
					// Returning here skips both the analytics event and the dialog, so a video
					// badge never shows its help text.
					APThinPlayerActivity.launchActivity(getActivity(), key);
					return;
				}
				message = holder.getExtension("achievementDescriptionKey");
				Map<String, String> params = new HashMap<String, String>();
				params.put("Badge Type", holder.getExtension("achievementType"));
				// Only the help path is logged. Clicks on done badges send no event.
				AnalyticsAgentUtil.logEvent(AnalyticsAgentUtil.ACHIEVEMENT_BADGE_CLICKED_FOR_HELP, params);
			} else {
				message = holder.getExtension("achievementWinningMessage");
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// The button label is found by resource name, and cancel simply closes the dialog.
			builder.setNegativeButton(OSUtil
					.getStringResourceIdentifier("close_btn"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			builder.setTitle(title);
			builder.setMessage(message);

			builder.show();

		}
	};

	/**
	 * The click event on the unlocked VIP content. The click event launch the
	 * PlayerActivity of the content selected.
	 * 
	 */
	protected AdapterView.OnItemClickListener vipUnlockClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A tapped view with no holder tag is ignored.
			ImageLoader.ImageHolder holder = (ImageLoader.ImageHolder) view.getTag();
			if (holder != null) {
				// The holder's image id serves as the vod item id, paired with its title and the
				// show name kept as an extension.
				APVodItem item = new APVodItem(holder.getImageId(),
						holder.getTitle(),
						holder.getExtension("vodItemShowName"));
				VideoAdsUtil.launchPlayerActivity(getActivity(), item);
			}
		}
	};

	/**
	 * Inflates the layout and looks up its views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        Log.d("AchievementFragmant","Create achievement fregmant");
		View view = inflater.inflate(
				OSUtil.getLayoutResourceIdentifier("achievements_fragment"),
				container, false);
		achievementsList = (HorizontalScrollableListView) view
				.findViewById(OSUtil
						.getResourceId("achievements_listview"));
		progressBar = (ProgressBar) view.findViewById(OSUtil
				.getResourceId("achievements_progressBar"));
		vipLockContainer = view.findViewById(OSUtil.getResourceId("achivement_vip_lock_container"));
		badgeList = (HorizontalListView)view.findViewById(OSUtil
				.getResourceId("achievement_list"));
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before the show methods below, which read widthFactor.
		widthFactor = APUIUtils.calculateWidthSizeFactor(getActivity(), WIDTH_FACTOR);
		List<Achievement> achievements = AchievementCenter.getInstance(
				(APBaseActivityI) getActivity()).getAvailableAchievements();
		List<Achievement> badges = new ArrayList<Achievement>();
		Achievement vipAchievement = null;
		// If several achievements have the VIP type, the last one wins for both vipAchievement and
		// vipDone. With none, vipAchievement stays null and vipDone is left as it was.
		for (Achievement achievement : achievements) {
			if (achievement.getType() == Achievement.AchievementType.achievements) {
				vipAchievement = achievement;
				vipDone = vipAchievement.isDone();
			} else {
				badges.add(achievement);
			}
		}
		
		// An empty string instead of null, so the later toUpperCase calls cannot fail when there
		// is no VIP achievement.
		String vipTitle = (vipAchievement != null)?vipAchievement.getAchievementTitle():"";
		String title = AchievementCenter.getInstance(
				(APBaseActivityI) getActivity()).getName();
		List<ImageLoader.ImageHolder> holders = ImageHolderBuilder
				.getAchievementHolders(badges);
		if (vipDone) {
			// May finish later on the loader's callback. Until then the progress bar stays
			// visible.
			loadVipUnlock(holders, vipAchievement, vipTitle, title);
		} else {
		    Log.d("AchievementFragmant","Vip is not done.");
			showVipLocked(holders, vipAchievement, vipTitle, title);
		}
		
	}

	/**
	 * When the vip still not done, show the lock with specific description.
	 * 
	 * @param holders
	 * @param title
	 */
	private void showVipLocked(final List<ImageLoader.ImageHolder> holders,
			Achievement vipAchievement, String vipTitle, String title) {
		// Both views are looked up inside the lock container rather than the whole layout.
		TextView vipLockDescription = (TextView)vipLockContainer.findViewById(OSUtil.getResourceId("achievement_vip_lock_description"));
		final ImageView vipLockImage = (ImageView) vipLockContainer.findViewById(OSUtil.getResourceId("achievement_vip_lock_img")); 
		String vipLockBG = AchievementCenter.getInstance(
				(APBaseActivityI) getActivity()).getVIPLockBG();
		// Loads the single VIP lock background. The callback receives an array of holders, and
		// only its first element, the requested image, is used.
		ImageLoader imageLoader = new ImageLoader(new ImageLoader.ImageHolder(
				vipLockBG), new ImageLoader.APImageListener() {
			@Override
			public void onTaskStart() {
			}

			@Override
			public void onTaskComplete(Object obj) {
				showLockImage((ImageLoader.ImageHolder[]) obj);
			}

			public void showLockImage(ImageLoader.ImageHolder[] result) {		       
			    vipLockImage.setImageDrawable(result[0].getDrawable());
			    // The height is rescaled only after the drawable is set, in the completion
			    // callback.
			    APUIUtils.adjustLayoutHeightSize(vipLockImage, widthFactor);
			}

			// A failed load leaves the lock image as it was, and the rest of the lock screen still
			// shows.
			@Override
			public void handleException(Exception e) {
		
			}

			@Override
			public void onRequestSent(ImageLoader.ImageHolder holder) {
		
			}
		});
		APUIUtils.adjustLayoutHeightSize(badgeList, widthFactor);
		// The load is started before the text and adapter are set, so the image may arrive after
		// the rest of the lock screen is visible.
		imageLoader.loadImages();
		vipLockDescription.setText(vipAchievement != null ? vipAchievement.getAchievementDescription() : "");
		ImageBaseAdapter.Mapper mapper = new ImageBaseAdapter.Mapper(
				"achivement_item", OSUtil.getResourceId("achievement_img"));
		APAchievementItemsAdapter adapter = new APAchievementItemsAdapter(getActivity(),
				holders, mapper, widthFactor);
		badgeList.setOnItemClickListener(badgeClickListener);
		badgeList.setAdapter(adapter);
		// Both titles use the same inner id, so the outer container lookup decides which of the
		// two text views is found.
		TextView vipTitleTV = (TextView)((View)vipLockContainer
				.findViewById(OSUtil.getResourceId("acheivement_vip_title")))
				.findViewById(OSUtil.getResourceId("achievement_titel_text"));
		TextView listTitle = (TextView)((View)vipLockContainer
				.findViewById(OSUtil.getResourceId("acheivement_list_title")))
				.findViewById(OSUtil.getResourceId("achievement_titel_text"));
		vipTitleTV.setText(vipTitle.toUpperCase());
		listTitle.setText(title.toUpperCase());
		// In this path only the lock container is revealed. achievementsList stays in its layout
		// state.
		vipLockContainer.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Loads the prize items(vodItem) and initiate the adapter.
	 * 
	 */
	private void loadVipUnlock(final List<ImageLoader.ImageHolder> holders,
			final Achievement achievement, final String vipTitle, final String title) {
		// With no prize id there is nothing to fetch, so the unlocked view is built at once with
		// an empty prize list.
		if (!StringUtil.isEmpty(achievement.getPrize().getId())) {
			// The prize id is used as the category to load, together with the account and
			// broadcaster ids read from AppData.
			APCategoryLoader loader = new APCategoryLoader(
					new AsyncTaskListener() {

						@Override
						public void onTaskStart() {

						}

						@Override
						public void onTaskComplete(Object obj) {
							showPrizeCategory((APCategory) obj);
						}

						@Override
						public void handleException(Exception e) {
						    // A failed load still switches to the unlocked view, with the same
						    // empty prize list as the no-id case.
						    Log.d("AchievementFragmant","Vip is done and can't loaded, handleException occurred.");
							ArrayList<ImageLoader.ImageHolder> prizeHolders = ImageHolderBuilder
									.getAchievementHolders(new ArrayList<Achievement>());	
							showVipUnlocked(holders, prizeHolders, vipTitle, title);
						}

						public void showPrizeCategory(APCategory category) {	
							Log.d("AchievementFragmant","Vip is done and loaded");
							// The placeholder image name comes from AppData and is used for prizes
							// whose images are not loaded yet.
							ArrayList<ImageLoader.ImageHolder> prizeHolders = ImageHolderBuilder
									.getVodItemImageHolders(category.getVod_items(),
											com.calletro.util.AppData
													.getProperty("achievementImagePlaceHolder"));																	
							showVipUnlocked(holders, prizeHolders, vipTitle, title);
						}

					}, achievement.getPrize().getId(), AppData
							.getProperty("accountId"), AppData
							.getProperty("broadcasterId"));
			// Starts the background load. One of the two callbacks above then builds the view.
			loader.loadBean();
		} else {
			Log.d("AchievementFragmant","Vip is done but not contain prize id.");
			ArrayList<ImageLoader.ImageHolder> prizeHolders = ImageHolderBuilder
					.getAchievementHolders(new ArrayList<Achievement>());
			showVipUnlocked(holders, prizeHolders, vipTitle, title);
		}

	}

	/**
	 * Shows to the user the achievements and the prizes (vodItems)
	 * 
	 * @param prizeHolders
	 */
	private void showVipUnlocked(List<ImageLoader.ImageHolder> achievmentsHolders,
			List<ImageLoader.ImageHolder> prizeHolders, String vipTitle, String title) {
		// Maps each prize to the named item layout and the image view id inside it.
		ImageBaseAdapter.Mapper mapper = new ImageBaseAdapter.Mapper("achievement_vip_unlock",
				OSUtil.getResourceId("achievement_vip_img"));
		// One adapter carries both the badges and the prizes, with both titles upper-cased for
		// display.
		APAchievementCenterAdapter adapter = new APAchievementCenterAdapter(
				getActivity(), achievmentsHolders, prizeHolders, mapper, title.toUpperCase(),
				vipTitle.toUpperCase(), widthFactor, "achievement_place_holder_vip");
		// Badge taps go through the adapter. Taps on list items go to vipUnlockClickListener.
		adapter.setOnAchivementClickListener(badgeClickListener);
		achievementsList.setOnItemClickListener(vipUnlockClickListener);
		achievementsList.setAdapter(adapter);
		achievementsList.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Replaces the field only. A list or adapter that already holds the previous listener keeps
	 * using it.
	 */
	public void setOnAchivementClickListener(AdapterView.OnItemClickListener listener) {
		badgeClickListener = listener;
	}

	public void setOnVIPUnlockClickListener(AdapterView.OnItemClickListener listener) {

		vipUnlockClickListener = listener;
	}

}
