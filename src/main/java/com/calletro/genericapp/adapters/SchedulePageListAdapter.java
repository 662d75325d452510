/*
 * Renders schedule rows from a list of programs. The layout direction is read once in the
 * constructor and picks both the row layout and the title view. getView resets and fills the live
 * flag, description, image and mask, start time, title and show category. It then switches on the
 * program's state to set the background, using inner containers on tablets, and to show or hide
 * the action button. updatePosition redraws the whole list.
 */
package com.calletro.genericapp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.app.CustomApplication;
import com.calletro.genericapp.R;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.contstants.LiveMode;
import com.calletro.genericapp.loaders.CustomImageLoader;
import com.calletro.genericapp.utils.AdaptersUtil;
import com.calletro.genericapp.utils.ImageHoldersUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APProgram;
import com.calletro.util.AppData;
import com.calletro.util.DateUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.APUIUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * {@link BaseAdapter} that displays {@link APProgram} items 
 * as schedule rows
 * 
 */
@SuppressLint("NewApi")
public class SchedulePageListAdapter extends BaseAdapter {

	private Context context;
	private List<APProgram> list;
	private LayoutInflater layoutInflater;
	/**
	 * Read only in the constructor; a later direction change needs a new adapter.
	 */
	private boolean isRTL;

	public SchedulePageListAdapter(Context context, List<APProgram> list) {
		this.context = context;
		this.list = list;
		layoutInflater = LayoutInflater.from(context);
		isRTL = AppData.isRTL();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public APProgram getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = layoutInflater.inflate(isRTL ? 
					R.layout.schedule_row_item_rtl :
					R.layout.schedule_row_item, parent, false);
		}
		// The RTL layout keeps its title under a different id.
		final TextView textViewTitle = (TextView) view.findViewById(isRTL ?
				R.id.rtlTvChannelNameTitle :
					R.id.tvScheduleTitle);

		TextView textViewDescription = (TextView) view.findViewById(R.id.tvScheduleDescription);
		// Hidden at the start of every bind; only a show category makes it visible again.
		textViewDescription.setVisibility(View.GONE);
		TextView textViewTime = (TextView) view.findViewById(R.id.tvScheduleRowTime);
		final ImageView imageViewAccount = (ImageView) view.findViewById(R.id.action_button);
		ImageView liveFlag = (ImageView) view.findViewById(R.id.in_app_live_icon);

		APProgram item = getItem(position);
		
		// Computed once and used for both the image mask and the background switch.
		DateUtil.ProgramState ps = DateUtil.getProgramState(item);

		// is_Live flag
		if (item.getIs_live().equals("true") && (liveFlag != null)
				&& (GenericAppConfigurationUtil.getLiveMode().toString()
						.equals(LiveMode.PARTIAL.toString()))) {
			// The flag needs is_live equal to the exact string "true" and the live mode equal to
			// PARTIAL, compared through toString.
			liveFlag.setVisibility(View.VISIBLE);
		} else if (liveFlag != null) {
			// Layouts without the flag view skip it entirely.
			liveFlag.setVisibility(View.GONE);
		}

		// Program description
		TextView tvDescription = (TextView) view.findViewById(R.id.tvEpisodeDescription);
		ImageView imgView = (ImageView) view.findViewById(R.id.ivEpisodeImage);
		if (tvDescription != null) {
			// Cleared first so a recycled row with an empty description keeps no old text.
			tvDescription.setText("");

			String description = item.getDescription();
			if (!StringUtil.isEmpty(description)) {
				tvDescription.setText(description);
			}
		}

		// Program image
		if (imgView != null) {
			// Mask

			ImageView imgMask = (ImageView) view.findViewById(R.id.ivEpisodeImageMask);
			// The mask is changed only if its view exists and both drawable ids are positive.
			final int mask_id = OSUtil.getDrawableResourceIdentifier("episode_image_mask");
			final int on_air_mask_id = OSUtil.getDrawableResourceIdentifier("on_air_episode_image_mask");
			if (imgMask != null && mask_id > 0 && on_air_mask_id > 0) {
				imgMask.setVisibility(View.VISIBLE);
				if (ps != DateUtil.ProgramState.ON_AIR) { // if program is not on air
					imgMask.setImageResource(mask_id);
				} else { // If program is on air, set it's mask image as the mask for "now on now" programs
					imgMask.setImageResource(on_air_mask_id);
				}
			}
			ImageLoader.ImageHolder holder = ImageHoldersUtil.createProgramHolder(item, null, "");
			// The placeholder covers any recycled image until the load finishes.
			imgView.setImageResource(R.drawable.wrapper_cell_placeholder);
			CustomImageLoader loader = new CustomImageLoader(imgView, holder);
			loader.loadImage();
		}

		Date gmtDate = DateUtil.getOrderDate(item.getStarts_at());
		long epocDate = gmtDate.getTime();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				CustomApplication.getAppContext().getResources().getString(R.string.hourDateFormat), Locale.getDefault());
		// The start time is converted by getOrderDate and formatted with the hourDateFormat
		// pattern from resources in the default locale.
		textViewTime.setText(simpleDateFormat.format(new Date(epocDate)));

		textViewTitle.setText(item.getName());

		APCategory showCategory = item.getShowCategory();
		if (showCategory != null) {
			textViewDescription.setText(showCategory.getName());
			textViewDescription.setVisibility(View.VISIBLE);
		} else if (APUIUtils.shouldUseTabletBehavior()) {
			textViewDescription.setVisibility(View.GONE);
		}

		switch (ps) {
		case ENDED:
			// INVISIBLE keeps the button's space in the row while hiding it; its listener and
			// clickability are removed.
			imageViewAccount.setVisibility(View.INVISIBLE);
			imageViewAccount.setOnClickListener(null);
			imageViewAccount.setClickable(false);

			// On tablets the inner containers are colored, and break skips the row background.
			if (APUIUtils.shouldUseTabletBehavior()) {
				setTabletEpgBackgroundDrawable(view, R.color.epg_program_cell_bg);
				break;
			}

			Drawable drawable_ended = context.getResources().getDrawable(
					R.color.epg_program_cell_bg);
			view.setBackgroundDrawable(drawable_ended);
			break;

		case ON_AIR:
			imageViewAccount.setVisibility(View.VISIBLE);

			ImageLoader.ImageHolder imageHolder = ImageHoldersUtil
					.createImageHolder(item, null, "large_thumbnail");
			// The button is wired from a holder built with "large_thumbnail".
			AdaptersUtil.handleActionButtonInEpg(context, imageViewAccount, imageHolder,
							null, false);

			if (APUIUtils.shouldUseTabletBehavior()) {
				setTabletEpgBackgroundDrawable(view, R.color.epg_current_program_cell_bg);
				break;
			}

			Drawable drawable_on_air = context.getResources().getDrawable(
					R.color.epg_current_program_cell_bg);
			view.setBackgroundDrawable(drawable_on_air);
			break;

		case FUTURE:
			if (APUIUtils.shouldUseTabletBehavior()) {
				setTabletEpgBackgroundDrawable(view, R.color.epg_program_cell_bg);
			} else {
				Drawable drawable_future = context.getResources().getDrawable(
						R.color.epg_program_cell_bg);
				view.setBackgroundDrawable(drawable_future);
			}

			// Runs after either branch above, so on tablets the whole row also gets this color.
			Drawable drawable_future = context.getResources().getDrawable(
					R.color.epg_program_cell_bg);
			view.setBackgroundDrawable(drawable_future);

			// Restores clickability that an ENDED bind may have removed from this recycled view.
			imageViewAccount.setClickable(true);
			imageViewAccount.setVisibility(View.VISIBLE);

			ImageLoader.ImageHolder h =  ImageHoldersUtil
					.createImageHolder(item, null, "large_thumbnail");
			AdaptersUtil.handleActionButtonInEpg(context, imageViewAccount, h, null, false);

			break;

		default:
			break;
		}

		return view;
	}

	/**
	 * Colors both inner containers and sets the details padding to its left value only: a left
	 * padding of 16 becomes (16, 0, 0, 0).
	 */
	private void setTabletEpgBackgroundDrawable(View view, int color) {
		View episodeContainer = view.findViewById(R.id.rlEpisodeContainer);
		episodeContainer.setBackground(context.getResources().getDrawable(color));

		View episodeDetailsContainer = view.findViewById(R.id.rlEpisodeDetailsContainer);
		int left = episodeDetailsContainer.getPaddingLeft();
		episodeDetailsContainer.setBackground(context.getResources().getDrawable(color));
		episodeDetailsContainer.setPadding(left, 0, 0, 0);
	}

	/**
	 * The index is only logged; the whole list is redrawn.
	 */
	public void updatePosition(int index) {
		notifyDataSetChanged();
		Log.d("tag", " public void updatePosition(int position) { " + index);
	}
}
