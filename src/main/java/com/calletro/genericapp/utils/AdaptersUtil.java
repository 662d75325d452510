/*
 * Sets up the reminder button of program rows. The live drawer shows the button only for programs
 * that start in the future, while the EPG leaves visibility to its rows. Both entry points then go
 * to setReminderToggle. It paints the icon from AlarmManagerUtil's state for the holder's image
 * id. On click it removes an existing reminder or adds one at the program's start, then repaints
 * the icon and passes the click on.
 */
package com.calletro.genericapp.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.AlarmManagerUtil;
import com.calletro.util.DateUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.ui.ImageHolderBuilder;

import java.util.Date;

/** Action buttons of program rows: a reminder toggle for programs still to come. */
public class AdaptersUtil {
    public static void handleActionButtonInLiveDrawer(final Context context, ImageView actionButton, final ImageLoader.ImageHolder holder,
                                                      final View.OnClickListener listener, boolean onAirOnly) {
        Date start = DateUtil.getOrderDate(holder.getExtension("cell program start"));
        // The button is hidden when the start cannot be parsed, has already passed, or only on-air
        // programs are wanted. For example, a program that starts now or earlier gets no button.
        if (start == null || !start.after(new Date()) || onAirOnly) {
            actionButton.setVisibility(View.GONE);
            return;
        }
        actionButton.setVisibility(View.VISIBLE);
        setReminderToggle(context, actionButton, holder, listener, "cell program start");
    }

    /** EPG rows: the row decides the button's visibility; the button toggles the program's reminder. */
    public static void handleActionButtonInEpg(Context context, ImageView actionButton, ImageLoader.ImageHolder holder,
                                               View.OnClickListener listener, boolean tablet) {
        // The tablet flag is not read; the caller decides whether the button is visible.
        setReminderToggle(context, actionButton, holder, listener, ImageHolderBuilder.PROGRAM_ITEM_START_TIME_KEY);
    }

    private static void setReminderToggle(final Context context, ImageView actionButton, final ImageLoader.ImageHolder holder,
                                          final View.OnClickListener listener, final String startKey) {
        setReminderIcon(context, actionButton, holder);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's image id keys the reminder, so checking, adding and removing all go
                // through it.
                if (AlarmManagerUtil.isAlarmSet(context, holder.getImageId())) {
                    AlarmManagerUtil.removeIfExistsInReminder(context, holder.getImageId());
                } else {
                    // The reminder keeps the holder as JSON and fires at the program's start, read
                    // from the key the caller chose.
                    long alarmTime = DateUtil.getOrderDate(holder.getExtension(startKey)).getTime();
                    AlarmManagerUtil.addProgramToReminder(context, holder.getImageId(),
                            SerializationUtils.toJson(holder, ImageLoader.ImageHolder.class), alarmTime);
                }
                // The icon is repainted from the alarm state after the change rather than simply
                // flipped, so it shows what AlarmManagerUtil now holds.
                setReminderIcon(context, (ImageView) v, holder);
                if (listener != null) listener.onClick(v);
            }
        });
    }

    private static void setReminderIcon(Context context, ImageView button, ImageLoader.ImageHolder holder) {
        button.setImageResource(OSUtil.getDrawableResourceIdentifier(AlarmManagerUtil.isAlarmSet(context, holder.getImageId())
                ? "epg_timer_active_m" : "epg_timer_not_active_m"));
    }
}
