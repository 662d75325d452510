/*
 * One EPG day page for one channel. Its arguments give a day offset from today and a channel id.
 * onCreate turns the offset into a date and resolves the channel, falling back to the account's
 * first channel when the id is -1. The first onCreateView starts an asynchronous guide load. When
 * results arrive, applyGuide may drop today's finished programs, stores the list and builds the
 * adapter if the fragment is still attached. Later views reuse the stored list. getListStartHour
 * and setListStartHour convert between list position and program start hour for the main
 * fragment's pager.
 */
package com.calletro.util.epg;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calletro.activities.APEpgActivity;
import com.calletro.app.CustomApplication;
import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.json.APProgramsGuideLoader;
import com.calletro.model.APProgram;
import com.calletro.model.APProgramsGuide;
import com.calletro.util.AppData;
import com.calletro.util.DateUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.ImageHolderBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class APEpgPageFragment extends Fragment {

    private static String DAY_INDEX_KEY = "day_index";
    /**
     * This is null until the first guide arrives. It is kept across view recreation, so each
     * fragment instance loads the guide once.
     */
    private List<APProgram> programs = null;
    private int channelId;
    public ListView list;
    public int listIndex = 0;
    Date _selectedDate;
    int _day_index;
    /**
     * This is the hour to scroll to when the list is built. It is also the value reported while no
     * list exists.
     */
    public int _startHour = 0;
    private String DO_NOT_SHOW_EPG_HISTORY = "do_not_show_epg_history";
    private String REMIANDER_HANDLE_TYPE = "reminder_handler_type";

    /**
     * The default is LIVE_ONLY. The property value "NONE" or "ALL" overrides it, and any other
     * value or no value keeps the default.
     */
    protected ImageHolderBuilder.ReminderHandlerType getReminderType() {
        ImageHolderBuilder.ReminderHandlerType reminderHandlerType = ImageHolderBuilder.ReminderHandlerType.LIVE_ONLY;

        String reminderValue = AppData.getProperty(REMIANDER_HANDLE_TYPE);

        if (reminderValue != null) {
            if ("NONE".equals(reminderValue)) {
                reminderHandlerType = ImageHolderBuilder.ReminderHandlerType.NONE;
            } else if ("ALL".equals(reminderValue)) {
                reminderHandlerType = ImageHolderBuilder.ReminderHandlerType.ALL;
            }
        }

        return reminderHandlerType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This requires arguments, so pages are expected to come from newInstance.
        _day_index = getArguments().getInt(DAY_INDEX_KEY);
        Calendar c = Calendar.getInstance(CustomApplication.getApplicationLocale());
        // The day offset is added as calendar days, rolling over the month. For example, index 2
        // on the 30th of a 31-day month gives the 1st.
        c.add(Calendar.DATE, _day_index);
        _selectedDate = c.getTime();

        channelId = getArguments().getInt(APEpgActivity.CHANNEL_ID_KEY, -1);
        if (channelId == -1) {
            // The account's first channel id is held as a string and parsed to an int.
            channelId = Integer.valueOf((String) AppData.getAPAccount().getChannel_ids().get(0));
        } else {
            channelId = getArguments().getInt(APEpgActivity.CHANNEL_ID_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(
                OSUtil.getLayoutResourceIdentifier("epg_list"), container, false);

        list = (ListView) view.findViewById(OSUtil.getResourceId("epg_list"));

        // Only the first view starts a load; views recreated later rebuild from the held list.
        if (programs == null) {
            ProgramsGuideListener programsListener = new ProgramsGuideListener();
            new APProgramsGuideLoader(programsListener,
                    String.valueOf(getChannelId()), AppData.getAPAccount().getId(), _selectedDate)
                    .loadBean();
        } else {
            updateEpgList();
        }

        return view;
    }

    /**
     * This builds a holder for each program, maps rows to the "epg_program_list_item" layout and
     * its image view, and then scrolls to the program matching _startHour.
     */
    private void updateEpgList() {
        ArrayList<ImageLoader.ImageHolder> imageHolders = ImageHolderBuilder
                .getProgramItemImageHolders(programs, getReminderType());

        ImageBaseAdapter.Mapper mapper = new ImageBaseAdapter.Mapper(
                "epg_program_list_item", OSUtil.getResourceId("program_image"));

        APEpgListAdapter adapter = createEpgListAdapter(getActivity(), imageHolders, mapper);
        list.setAdapter(adapter);
        list.setSelection(getIndexFromStartHour(_startHour));
    }

    /**
     * Errors are ignored, so a failed load leaves the page without a list adapter.
     */
    private class ProgramsGuideListener implements AsyncTaskListener<APProgramsGuide> {

        @Override
        public void onTaskStart() {
        }

        @Override
        public void onTaskComplete(APProgramsGuide result) {
            applyGuide(result);
        }

        @Override
        public void handleException(Exception result) {

        }

        public void applyGuide(APProgramsGuide result) {
            if (AppData.getBooleanProperty(DO_NOT_SHOW_EPG_HISTORY)) {
                // Filtering edits the guide's own list in place before it is stored, and it only
                // has an effect for day 0.
                removeProgramsThatStartedBeforeCurrentTime(result.getPrograms());
            }
            programs = result.getPrograms();
            // the fragment may already be detached when the guide arrives
            if (getActivity() != null) {
                updateEpgList();
            }

        }

    }

    private void removeProgramsThatStartedBeforeCurrentTime(List<APProgram> programs) {
        // Programs whose end time has passed are removed. The index advances only when nothing was
        // removed, because removal shifts the later items left. For example, [ended, ended,
        // running] removes at index 0 twice, then keeps the running program.
        if (_day_index == 0) {
            int i = 0;
            while (i < programs.size()) {
                APProgram currentProgram = programs.get(i);
                long endTime = DateUtil.getOrderDate(currentProgram.getEnds_at()).getTime();
                if (System.currentTimeMillis() > endTime) {
                    programs.remove(programs.get(i));
                } else {
                    i++;
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * This picks the first program of the latest start hour that is not after the given hour,
     * skipping hours not above the best found so far. For example, starts at 6, 8, 8, 10 with hour
     * 9 give index 1. A start hour of 0 is never chosen this way, so it falls back to index 0.
     */
    private int getIndexFromStartHour(int hour) {
        int index = 0;
        if (programs != null) {
            int currHourDiff = 0;
            for (int i = 0; i < programs.size(); i++) {
                Date orderDate = DateUtil.getOrderDate(programs.get(i)
                        .getStarts_at());
                int orderHour = orderDate.getHours();
                if (hour >= orderHour && (currHourDiff < orderHour)) {
                    currHourDiff = orderHour;
                    index = i;
                }
            }
        }
        return index;
    }

    /**
     * The index must be valid whenever the list is non-empty.
     */
    private int getStartHourFromListIndex(int index) {
        if (programs != null && !programs.isEmpty()) {
            Date orderDate = DateUtil.getOrderDate(programs.get(index)
                    .getStarts_at());
            return orderDate.getHours();
        }
        return 0;
    }

    public int getListStartHour() {
        System.out.println("ListView = " + ((list == null) ? "null" : "exists"));
        System.out.println("getListStartHour Hash = " + this.hashCode());
        // A page whose list is not made yet keeps the hour it was given.
        return list == null ? _startHour : getStartHourFromListIndex(list.getFirstVisiblePosition());
    }

    /**
     * The hour is stored even without a list, so updateEpgList applies it once the list is built.
     */
    public void setListStartHour(int hour) {
        if (list != null) list.setSelection(getIndexFromStartHour(hour));
        _startHour = hour;
    }

    /**
     * The day index and channel go into the arguments so onCreate can read them after a
     * recreation.
     */
    public static APEpgPageFragment newInstance(int dayIndex, int channelId) {
        APEpgPageFragment _fragment = new APEpgPageFragment();
        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt(DAY_INDEX_KEY, dayIndex);
        args.putInt(APEpgActivity.CHANNEL_ID_KEY, channelId);
        _fragment.setArguments(args);

        return _fragment;
    }

    /**
     * This is protected so subclasses can return their own adapter type.
     */
    protected APEpgListAdapter createEpgListAdapter(Context context,
            List<ImageLoader.ImageHolder> imageHolderList, ImageBaseAdapter.Mapper mapper) {
        return new APEpgListAdapter(context, imageHolderList, mapper);
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
