/*
 * Builds the rows of a channel list, each with the channel's image and a status line and title for
 * its next program. getView inflates an LTR or RTL row, clears its image and texts, and starts the
 * image load. If the row's holder is not yet marked updated, it starts an APChannelLoader. That
 * callback stores the fetched next program in the shared holder list and redraws the row only if
 * it still shows that channel. checkNowProgramm then draws the data already on hand, choosing the
 * text from the program's state.
 */
package com.calletro.genericapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.loaders.CustomImageLoader;
import com.calletro.genericapp.viewholders.ChannelHolder;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.json.APChannelLoader;
import com.calletro.model.APChannel;
import com.calletro.model.APProgram;
import com.calletro.util.AppData;
import com.calletro.util.DateUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.CustomTextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 
 * {@link BaseAdapter} for displaying channels at the channel list screen
 *
 */
public class ChannelListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Shared with the loader callbacks, which write fetched programs back into these holders.
	 */
	private List<ChannelHolder> apProgramsHolders;

	/**
	 * Applied as every row's height and truncated to int, so 72.9 becomes 72.
	 */
	private double mCellHeight;

	public ChannelListAdapter(Context context, List<ChannelHolder> apProgramsHolders, double cellHeight) {
		this.context = context;
		this.apProgramsHolders = apProgramsHolders;

		mCellHeight = cellHeight;
	}

	@Override
	public int getCount() {
		return apProgramsHolders.size();
	}

	@Override
	public ChannelHolder getItem(int position) {
		return apProgramsHolders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return Long.valueOf(apProgramsHolders.get(position).getChannel().getId());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// The layout is chosen only when a view is inflated, so a recycled view keeps the
		// direction it was created with.
		if (view == null) {
			int id;

			// parseBoolean yields false for a missing property or any value other than "true"
			// (case ignored), so LTR is the default.
			boolean isRtl = Boolean.parseBoolean(AppData.getProperty("isRtl"));
			if (isRtl)
				id = R.layout.channel_list_smartphone_row_rtl;
			else
				id = R.layout.channel_list_smartphone_row;

			LayoutInflater inflater = LayoutInflater
					.from(context);
			view = inflater.inflate(id, parent, false);
		}

		ImageView imageView = (ImageView) view
		.findViewById(R.id.ivChannelRowImage);
		// Clears the previous channel's image so a recycled row shows none while the new one
		// loads.
		imageView.setImageDrawable(null);

		final TextView tvTitle = (TextView) view.findViewById(R.id.tvChannelRowTitle);

		final TextView tvStatus = (TextView) view.findViewById(R.id.tvChannelRowStatus);
		// The texts must be reset here because checkNowProgramm leaves them unchanged for a null
		// program, a failed date parse or a start outside the seven-day window.
		tvStatus.setText("");
		tvTitle.setText("");
		
		final APChannel apChannel = getItem(position).getChannel();
		// The row remembers its channel, so a late result for a channel it no longer shows is not drawn.
		tvTitle.setTag(apChannel);
		
		ImageLoader.ImageHolder imageHolder = new ImageLoader.ImageHolder("");
		imageHolder.setUrl(apChannel.getImage_json("channel_smartphone_epg"));
		CustomImageLoader loader = new CustomImageLoader(imageView, imageHolder);
		loader.loadImage();
		
		// The flag is set only when a load completes, so redrawing a row before then starts
		// another load.
		if (!getItem(position).isUpdated()) {
			new APChannelLoader(new AsyncTaskListener<APChannel>() {

				@Override
				public void onTaskStart() {
				}

				@Override
				public void onTaskComplete(APChannel result) {
					// Storing the program in the holder's channel lets later getView calls draw it
					// without loading again.
					apProgramsHolders.get(position).getChannel().setNext_program(result.getNext_program());
					// Compares by identity with the tag set above.
					if (tvTitle.getTag() == apChannel) checkNowProgramm(result.getNext_program(), tvTitle, tvStatus);
					getItem(position).setUpdated(true);
				}

				// Failures are ignored and the holder stays not updated, so the next getView for
				// this position tries again.
				@Override
				public void handleException(Exception exception) {
				}
			} , apChannel.getId(), AppData.getProperty("accountId"), AppData.getProperty("broadcasterId")).loadBean();
		}
		
		// Shows the data already on hand right away. The async callback above may overwrite these
		// views later, while the row still shows this channel.
		checkNowProgramm(apChannel.getNext_program(), tvTitle, tvStatus);
		
		android.view.ViewGroup.LayoutParams lp = view.getLayoutParams();
		// The view was inflated with its parent, so it has layout params to hold the height.
		lp.height = (int) mCellHeight;

		return view;
	}

	/**
	 * Writes the status and title for a program by its state: on air shows the "now_on" text and
	 * name, ended clears both, and a future start within seven days shows "next_at" and its time.
	 */
	public void checkNowProgramm(APProgram nowProgramm, TextView tvTitle, final TextView tvStatus) {

		if (nowProgramm != null) {
			DateUtil.ProgramState ps = DateUtil.getProgramState(nowProgramm);
			switch (ps) {
			case ON_AIR:
				((CustomTextView)tvStatus).setTextFromKey("now_on");
				tvTitle.setText(nowProgramm.getName());
				break;
			case ENDED:
				tvStatus.setText("");
				tvTitle.setText("");
				break;
			case FUTURE:
				String startsAt = nowProgramm.getStarts_at();
				Date dt = null;
				try {
					// On a parse failure the trace is printed and dt stays null, so neither view
					// is changed.
					dt = DateUtil.parseServerDate(startsAt);
				} catch (ParseException e) {
					ThrowableExtension.printStackTrace(e);
				}
				if (dt != null) {
					Calendar current = Calendar.getInstance(); // Determine today date
					Calendar week = Calendar.getInstance();
					week.add(Calendar.DAY_OF_YEAR, 7); // Determine date after 7 days
					long currentMilis = current.getTimeInMillis();
					long weekMilis = week.getTimeInMillis();
					long startMillis = dt.getTime();

					// Both bounds are inclusive, from now to the same time seven days on. A
					// program starting in three days at 20:15 shows the next_at text followed by "
					// 20:15", with no day. One starting in eight days leaves the views empty.
					if (currentMilis <= startMillis && startMillis <= weekMilis) { // Check if cell start time is after current day and before 7th day from it
						SimpleDateFormat simpleDateFormat;
						String msg;
						simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
						msg = simpleDateFormat.format(dt);
						tvStatus.setText((StringUtil.getTextFromKey("next_at")) + " " + msg);
						tvTitle.setText(nowProgramm.getName());
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
