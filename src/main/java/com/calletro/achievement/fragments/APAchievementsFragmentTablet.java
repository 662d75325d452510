/*
 * Tablet version of the achievements screen. It splits the achievements the same way but shows the
 * badges and the VIP area separately, and sizes views with heightFactor derived from
 * referenceHeight. The layout has separate lock and unlock containers and an achievement
 * container. setVipLockVisible switches between the two VIP containers, reveals the achievement
 * container and hides the progress bar. When the VIP achievement is done, that switch happens only
 * after the prize category load completes or fails. Both click listeners are attached once in
 * onCreateView, before any data is loaded.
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

import com.calletro.achievement.adapter.APAchievementBadgeAdapterTablet;
import com.calletro.achievement.adapter.APAchievementVipAdapterTablet;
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
import com.calletro.util.ui.ImageHolderBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A fragment displaying the achievements of
 * the user(Tablet version).
 */
public class APAchievementsFragmentTablet extends Fragment {

    TextView badgeTitle,vipTitle;
	HorizontalListView badgeList, vipUnlockList;	
	View vipUnlockContainer,vipLockContainer,achievementContainer;
	ProgressBar progressBar;	
	/**
	 * Set in onActivityCreated before loadAchievements. It scales the badge list height and the
	 * lock background size.
	 */
	float heightFactor;
	/**
	 * Passed as the reference value to APUIUtils.calculateHeightSizeFactor.
	 */
	final int referenceHeight = 800;
	boolean vipDone = false;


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
			ImageLoader.ImageHolder holder = (ImageLoader.ImageHolder) v.getTag();
			boolean isDone = Boolean.parseBoolean(holder.getExtension("achievementIsDone"));
			String title = holder.getExtension("title");
			String message;
			if (!isDone) {
				String key = holder.getExtension("achievementVideoDescriptionKey");
				if (!StringUtil.isEmpty(key) && isAdded()) {
					APThinPlayerActivity.launchActivity(getActivity(), key);
					return;
				}
				message = holder.getExtension("achievementDescriptionKey");
				Map<String, String> params = new HashMap<String, String>();
				params.put("Badge Type", holder.getExtension("achievementType"));
				AnalyticsAgentUtil.logEvent(AnalyticsAgentUtil.ACHIEVEMENT_BADGE_CLICKED_FOR_HELP, params);
			} else {
				message = holder.getExtension("achievementWinningMessage");
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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
			ImageLoader.ImageHolder holder = (ImageLoader.ImageHolder) view.getTag();
			if (holder != null) {
				APVodItem item = new APVodItem(holder.getImageId(),
						holder.getTitle(),
						holder.getExtension("vodItemShowName"));
				VideoAdsUtil.launchPlayerActivity(getActivity(), item);
			}
		}
	};

	/**
	 * Inflates the layout, looks up its views and attaches the click
	 * listeners to the lists.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        Log.d("AchievementFragmant","Create achievement fregmant");
		View view = inflater.inflate(
				OSUtil.getLayoutResourceIdentifier("achievements_fragment_tablet"),
				container, false);
			
		vipUnlockContainer = view.findViewById(OSUtil.getResourceId("achievement_vip_unlock_container"));
		vipLockContainer = view.findViewById(OSUtil.getResourceId("achievement_vip_lock_container"));
		vipTitle = (TextView)view.findViewById(OSUtil.getResourceId("achievement_vip_title"));
		badgeTitle = (TextView)view.findViewById(OSUtil.getResourceId("achievement_badge_title"));
		vipUnlockList = (HorizontalListView)view.findViewById(OSUtil.getResourceId("achievement_vip_unlock_list"));
		badgeList = (HorizontalListView)view.findViewById(OSUtil
				.getResourceId("achievement_list"));
		progressBar = (ProgressBar) view.findViewById(OSUtil
				.getResourceId("progressbar"));
		achievementContainer = view.findViewById(OSUtil.getResourceId("achivement_container"));
		// Attaching the listeners at creation means the lists already hold them when the adapters
		// are set later.
		vipUnlockList.setOnItemClickListener(vipUnlockClickListener);
		badgeList.setOnItemClickListener(badgeClickListener);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must come before loadAchievements, which reads heightFactor for the badge list and
		// adapter.
		heightFactor = APUIUtils.calculateHeightSizeFactor(getActivity(), referenceHeight);
		loadAchievements();	
	}
	
	private void loadAchievements(){
		List<Achievement> achievements = AchievementCenter.getInstance(
				(APBaseActivityI) getActivity()).getAvailableAchievements();
		List<Achievement> badges = new ArrayList<Achievement>();
		Achievement vipAchievement = null;
		// If several achievements have the VIP type, the last one wins. With none, vipAchievement
		// stays null and the VIP title is empty.
		for (Achievement achievement : achievements) {
			if (achievement.getType() == Achievement.AchievementType.achievements) {
				vipAchievement = achievement;
				vipDone = vipAchievement.isDone();
			} else {
				badges.add(achievement);
			}
		}		
		String vipTitleValue = (vipAchievement != null)?vipAchievement.getAchievementTitle():"";
		String badgeTitleValue = AchievementCenter.getInstance(
				(APBaseActivityI) getActivity()).getName();
		vipTitle.setText(vipTitleValue);
		badgeTitle.setText(badgeTitleValue);		
		// The badge list is sized and filled in both VIP states. Only the VIP area differs.
		APUIUtils.adjustLayoutHeightSize(badgeList, heightFactor);
		ArrayList<ImageLoader.ImageHolder> achievementsHolders = ImageHolderBuilder
				.getAchievementHolders(badges);
		ImageBaseAdapter.Mapper mapper = new ImageBaseAdapter.Mapper(
				"achivement_item_tablet", OSUtil.getResourceId("achievement_img"));
		APAchievementBadgeAdapterTablet adapter = new APAchievementBadgeAdapterTablet(getActivity(),
				achievementsHolders, mapper, heightFactor);
		badgeList.setAdapter(adapter);
		// These visibilities are set again later by setVipLockVisible. Until then
		// achievementContainer and the progress bar keep their layout state.
		vipUnlockContainer.setVisibility(vipDone ? View.VISIBLE : View.GONE);
		vipLockContainer.setVisibility(!vipDone ? View.VISIBLE : View.GONE);
		if (vipDone) {			
			loadVipUnlock(vipAchievement);
		} else {
			showVipLock(vipAchievement);
		}
	}

	/**
	 * Loads the prize items and initiate the adapter.
	 * 
	 */
	private void loadVipUnlock(final Achievement vipAchievement) {
		// With no prize id, the unlock list is filled with an empty holder list straight away.
		if (!StringUtil.isEmpty(vipAchievement.getPrize().getId())) {
			// Loads the prize category by id, using the account and broadcaster ids from AppData.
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
						    // On failure the unlocked state is still shown, with no prizes in the
						    // list.
						    Log.d("AchievementFragmant","Vip is done and can't loaded, handleException occurred.");
						    ArrayList<ImageLoader.ImageHolder> holders = ImageHolderBuilder
	                                .getAchievementHolders(new ArrayList<Achievement>());    
						    showVipUnlockList(holders);
						}

						public void showPrizeCategory(APCategory category) {
						    Log.d("AchievementFragmant","Vip is done and loaded");
							// Prize items get the placeholder image named by the AppData property
							// until their own images load.
							ArrayList<ImageLoader.ImageHolder> holders = ImageHolderBuilder
									.getVodItemImageHolders(category.getVod_items(),
											com.calletro.util.AppData
													.getProperty("achievementImagePlaceHolder"));
							showVipUnlockList(holders);
						}

					}, vipAchievement.getPrize().getId(), AppData
							.getProperty("accountId"), AppData
							.getProperty("broadcasterId"));
			// Starts the background load. The progress bar stays visible until a callback calls
			// showVipUnlockList.
			loader.loadBean();
		} else {
		    Log.d("AchievementFragmant","Vip is done but not contain prize id.");
		    ArrayList<ImageLoader.ImageHolder> holders = ImageHolderBuilder
                    .getAchievementHolders(new ArrayList<Achievement>());    
		    showVipUnlockList(holders);
		}
		
	}

	/**
	 * Shows to the user the prizes (vodItems) in the VIP unlock list.
	 * 
	 * @param holders
	 */
	private void showVipUnlockList(List<ImageLoader.ImageHolder> holders) {
		ImageBaseAdapter.Mapper mapper = new ImageBaseAdapter.Mapper("achievement_vip_item_tablet",
				OSUtil.getResourceId("achievement_vip_img"));
		APAchievementVipAdapterTablet vipAdapter = new APAchievementVipAdapterTablet(getActivity(), holders, mapper,
				vipUnlockList.getHeight(), "achievement_place_holder_vip_tablet");
		vipUnlockList.setAdapter(vipAdapter);
		//switch to the unlocked state.
		setVipLockVisible(false);
	}
	
	/**
	 * Shows the Vip locked state or the unlocked state and 
	 * bringing up the achievement container in any case.
	 * @param show - should show the lock state
	 */
	private void setVipLockVisible(boolean show) {
	    vipLockContainer.setVisibility(show? View.VISIBLE : View.GONE);
        vipUnlockContainer.setVisibility((show? View.GONE : View.VISIBLE));
        // Every VIP outcome passes through here, so this is where the badge area is revealed and
        // loading ends.
        achievementContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
	}

	private void showVipLock(Achievement vipAchievement) {		
		// The lock state is shown immediately, before the background image arrives.
		setVipLockVisible(true);
		final ImageView vipLockBg = (ImageView) vipLockContainer.findViewById(OSUtil.getResourceId("vip_lock_bg"));
		TextView description = (TextView) vipLockContainer.findViewById(OSUtil.getResourceId("vip_lock_description"));
		String vipLockBG = AchievementCenter.getInstance(
				(APBaseActivityI) getActivity()).getVIPLockBG();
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
				// Height and width are both scaled by the same heightFactor, so the image keeps
				// the same proportions.
				APUIUtils.adjustHeightSize(vipLockBg, heightFactor);
				APUIUtils.adjustWidthSize(vipLockBg, heightFactor);
				vipLockBg.setImageDrawable(result[0].getDrawable());
			}

			@Override
			public void handleException(Exception e) {

			}

			@Override
			public void onRequestSent(ImageLoader.ImageHolder holder) {

			}
		});
		imageLoader.loadImages();

		// Uses an empty description when there is no VIP achievement.
		description.setText(vipAchievement != null ? vipAchievement.getAchievementDescription() : "");
	}
}
