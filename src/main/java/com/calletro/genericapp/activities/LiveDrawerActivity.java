/*
 * Builds one list row per program for each channel of the account: first the current program, then
 * the next. An absent program is skipped, so a channel adds zero, one or two rows, in that order.
 * Each row is an image holder filled by programCell. The holders go to the smartphone adapter with
 * the row layout name and the image view id it maps into. The list is built once in onCreate from
 * AppData's account.
 */
package com.calletro.genericapp.activities;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.calletro.genericapp.R;
import com.calletro.genericapp.adapters.LiveDrawerSmartphoneAdapter;
import com.calletro.genericapp.utils.GenericDateUtil;
import com.calletro.genericapp.utils.ImageHoldersUtil;
import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APChannel;
import com.calletro.model.APProgram;
import com.calletro.util.AppData;
import com.calletro.util.DateUtil;
import com.calletro.util.ui.ImageHolderBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The live drawer: each channel's current and next program, with a reminder button on programs to come. */
public class LiveDrawerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<ImageLoader.ImageHolder> holders = new ArrayList<>();
        List<APChannel> channels = AppData.getAPAccount().getChannels();
        // A null channel list leaves the drawer empty instead of failing, and the empty list is
        // still set as content.
        if (channels != null) for (APChannel channel : channels) {
            // The two-element array fixes the order, current before next. For example, a channel
            // with no current program but a next one gives a single row.
            for (APProgram program : new APProgram[]{channel.getCurrent_program(), channel.getNext_program()}) {
                if (program != null) holders.add(programCell(channel, program));
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new LiveDrawerSmartphoneAdapter(this, holders,
                new ImageBaseAdapter.Mapper("live_drawer_program_row", R.id.live_drawer_program_image)));
        setContentView(list);
    }

    /** A program's row: its channel as the show name, its start and end, and its start time. */
    private static ImageLoader.ImageHolder programCell(APChannel channel, APProgram program) {
        ImageLoader.ImageHolder holder = ImageHoldersUtil.createProgramHolder(program, ImageHolderBuilder.ReminderHandlerType.LIVE_ONLY, null);
        holder.setExtension("cell show name", channel.getName());
        holder.setExtension("cell program start", program.getStarts_at());
        holder.setExtension("cell program end", program.getEnds_at());
        Date start = DateUtil.getOrderDate(program.getStarts_at());
        // A start time that DateUtil cannot turn into a date gives an empty time text, so null
        // never reaches the formatter.
        holder.setExtension("cell program time", start == null ? "" : GenericDateUtil.parseProgramTime(start));
        return holder;
    }
}
