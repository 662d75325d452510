/*
 * Adapter for EPG program rows built on top of ImageBaseAdapter. Each ImageHolder holds a program
 * title, a drawable, and the extensions program_description, program_start_at and program_end_at.
 * getView reuses the base row, caches its child views in a ViewHolder tag and fills them.
 * setRemainder then compares the current time with the program's start and end to choose which
 * containers and icons are visible. One shared click listener on the reminder icon toggles an
 * alarm keyed by the holder's image id, then updates the icon, shows a toast and logs an analytics
 * event.
 */
package com.calletro.util.epg;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.AlarmManagerUtil;
import com.calletro.util.DateUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.ui.Toaster;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APEpgListAdapter extends ImageBaseAdapter {
    TextView promotedTitle;
    TextView promotedSubtitle;
    TextView promotedDescription;
    ViewGroup itemsCounter;

    public APEpgListAdapter(Context context, List<ImageLoader.ImageHolder> holderList, ImageBaseAdapter.Mapper mapper) {
        super(context, holderList, mapper);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = super.getView(position, convertView, parent);
        // The holder is stored as a keyed tag, so child views are looked up only the first time a
        // row view is seen.
        ViewHolder holder = (ViewHolder) rowView.getTag(OSUtil.getStringResourceIdentifier("view_holder_tag"));

        if (holder == null) {
            holder = new ViewHolder();
            holder.titleTextView = (TextView) rowView.findViewById(OSUtil.getResourceId("program_title"));
            holder.descriptionTextView = (TextView) rowView.findViewById(OSUtil.getResourceId("program_description"));
            holder.startTextView = (TextView) rowView.findViewById(OSUtil.getResourceId("program_start_at"));
            holder.endTextView = (TextView) rowView.findViewById(OSUtil.getResourceId("program_end_at"));
            holder.itemImageView = (ImageView) rowView.findViewById(OSUtil.getResourceId("program_image"));

            rowView.setTag(OSUtil.getStringResourceIdentifier("view_holder_tag"), holder);
        }

        // Every field is set again on each call, because a recycled row still shows the previous
        // program's values.
        holder.titleTextView.setText(((ImageLoader.ImageHolder) getImageHolders().get(position)).getTitle());
        holder.descriptionTextView.setText(((ImageLoader.ImageHolder) getImageHolders().get(position)).getExtension("program_description"));

        // Start and end strings are parsed by DateUtil.getOrderDate and then formatted for
        // display.
        holder.startTextView.setText(StringUtil.parseDateTime(DateUtil.getOrderDate(((ImageLoader.ImageHolder) getImageHolders().get(position)).getExtension("program_start_at")),
                false));
        holder.endTextView.setText(StringUtil.parseDateTime(DateUtil.getOrderDate(((ImageLoader.ImageHolder) getImageHolders().get(position)).getExtension("program_end_at")),
                false));
        holder.itemImageView.setImageDrawable(((ImageLoader.ImageHolder) getImageHolders().get(position)).getDrawable());

        // This runs after the text is filled, so the visibility choices apply to the row's current
        // program.
        setRemainder(rowView, (ImageLoader.ImageHolder) getImageHolders().get(position));

        return rowView;
    }

    private void setRemainder(View convertView, ImageLoader.ImageHolder imageHolder) {

        String startTime = imageHolder.getExtension("program_start_at");
        String endTime = imageHolder.getExtension("program_end_at");
        Long millisStartTime = DateUtil.getOrderDate(startTime).getTime();
        Long millisEndTime = DateUtil.getOrderDate(endTime).getTime();

        LinearLayout ahoraContainer = (LinearLayout) convertView.findViewById(OSUtil.getResourceId("program_ahora_container"));
        View reminderIcon = convertView.findViewById(OSUtil.getResourceId("program_remainder_img"));
        View liveInApp = convertView.findViewById(OSUtil.getResourceId("epg_live_in_app"));
        LinearLayout timeContainer = (LinearLayout) convertView.findViewById(OSUtil.getResourceId("program_time_container"));

        // There are three cases. If now is after the start and before the end, the program is
        // live: the "now" container shows and the time and reminder are hidden. If now is after
        // the end, the program is past: only the time shows. Otherwise it is upcoming: the
        // reminder, the optional live-in-app view and the time show. For example, with start
        // 20:00, end 21:00 and now 20:30, the row is live. Exactly at the start the row counts as
        // upcoming; exactly at the end it counts as past.
        if (System.currentTimeMillis() > millisStartTime) {
            if (System.currentTimeMillis() < millisEndTime) {
                reminderIcon.setVisibility(View.INVISIBLE);
                // Not every row layout contains this view, so it is null-checked on each branch.
                if (liveInApp != null) {
                    liveInApp.setVisibility(View.INVISIBLE);
                }
                ahoraContainer.setVisibility(View.VISIBLE);
                timeContainer.setVisibility(View.GONE);
            } else {
                reminderIcon.setVisibility(View.INVISIBLE);
                if (liveInApp != null) {
                    liveInApp.setVisibility(View.INVISIBLE);

                }
                ahoraContainer.setVisibility(View.GONE);
                timeContainer.setVisibility(View.VISIBLE);
            }
        } else {
            reminderIcon.setVisibility(View.VISIBLE);
            if (liveInApp != null) {
                liveInApp.setVisibility(View.VISIBLE);
            }

            ahoraContainer.setVisibility(View.GONE);
            timeContainer.setVisibility(View.VISIBLE);
        }

        // The icon image is set even when the icon is hidden, so a recycled row never keeps
        // another program's alarm state.
        if (AlarmManagerUtil.isAlarmSet(mContext, imageHolder.getImageId())) {
            ((ImageView) reminderIcon).setImageResource(OSUtil.getDrawableResourceIdentifier("epg_timer_active_m"));
        } else {
            ((ImageView) reminderIcon).setImageResource(OSUtil.getDrawableResourceIdentifier("epg_timer_not_active_m"));
        }

        // The tag tells the shared listener which program the clicked icon belongs to.
        reminderIcon.setTag(imageHolder);
        reminderIcon.setOnClickListener(reminderOnClickListener);

    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they are not stable if the holder list changes.
        return position;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * Cached child views of one row, stored in the row's keyed tag.
     */
    public static class ViewHolder {
        public TextView titleTextView, descriptionTextView, startTextView, endTextView;
        public ImageView itemImageView;
    }

    /**
     * One listener instance serves every row and relies on the holder set as the icon's tag in
     * setRemainder.
     */
    protected View.OnClickListener reminderOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            ImageLoader.ImageHolder imageHolder = (ImageLoader.ImageHolder) v.getTag();
            // The alarm is scheduled for the program's start time.
            Long alarmTime = DateUtil.getOrderDate(imageHolder.getExtension("program_start_at")).getTime();

            Map<String, String> reminderPair = new HashMap<String, String>();
            reminderPair.put("Name of program", imageHolder.getTitle());

            // The toggle reads the same alarm state as the row icon.
            if (AlarmManagerUtil.isAlarmSet(mContext, imageHolder.getImageId())) {
                reminderPair.put("Reminder status", "off");

                // Turning the reminder off removes the alarm and flips the icon at once, without
                // rebinding the row.
                AlarmManagerUtil.removeIfExistsInReminder(mContext, imageHolder.getImageId());
                ((ImageView) v).setImageResource(OSUtil.getDrawableResourceIdentifier("epg_timer_not_active_m"));
                Toaster.toast(mContext, StringUtil.getTextFromKey("epg_removed_remainder"));
                Log.e("EpgListAdapter", "Remainder : OFF" + imageHolder.getTitle());
            } else {
                reminderPair.put("Reminder status", "on");

                // The whole holder is serialized to JSON and stored as extras with the alarm.
                String serializedExtras = SerializationUtils.toJson(imageHolder, ImageLoader.ImageHolder.class);
                AlarmManagerUtil.addProgramToReminder(mContext, imageHolder.getImageId(), serializedExtras, alarmTime);
                ((ImageView) v).setImageResource(OSUtil.getDrawableResourceIdentifier("epg_timer_active_m"));
                Toaster.toast(mContext, StringUtil.getTextFromKey("epg_added_remainder"));
                Log.e("EpgListAdapter", "Remainder : ON" + imageHolder.getTitle());
            }
            // Each click logs the program name and the new status, "on" or "off".
            AnalyticsAgentUtil.logEvent(AnalyticsAgentUtil.EPG_REMIDER_CLICKED, reminderPair);

        }
    };
}
