/*
 * Fills live-drawer program rows from image holders. The superclass supplies the row view, and
 * child views are cached in a ProgramRowHolder kept in the row's tag. Each row gets a title, an
 * optional show name and a time. For a program that is both on air and set live, the time is a
 * start-end range in the live color; otherwise it is the prepared time text in the future color.
 * The action button is then handed to AdaptersUtil.
 */
package com.calletro.genericapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.utils.AdaptersUtil;
import com.calletro.genericapp.utils.GenericDateUtil;
import com.calletro.genericapp.utils.ImageHoldersUtil;
import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.DateUtil;
import com.calletro.util.ui.CustomTextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * An {@link ImageBaseAdapter} that displays programs in the live drawer
 */
public class LiveDrawerSmartphoneAdapter extends ImageBaseAdapter {
    public LiveDrawerSmartphoneAdapter(Context context, List<ImageLoader.ImageHolder> imageHolders, Mapper mapper) {
        super(context, imageHolders, mapper);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The superclass returns the row; isConverted decides below whether it already carries a
        // holder.
        View rowView = super.getView(position, convertView, parent);

        ImageLoader.ImageHolder currentObject = getImageHolders().get(position);

        ProgramRowHolder programRowHolder;
        if (isConverted(rowView)) {
            // A converted row is expected to hold the holder stored under this key by the branch
            // below.
            programRowHolder = (ProgramRowHolder) rowView.getTag(R.string.view_holder_tag);
        } else {
            programRowHolder = new ProgramRowHolder();

            programRowHolder.mProgramTitlesContainer = (ViewGroup) rowView.findViewById(R.id.titles_container);
            programRowHolder.mProgramName = (CustomTextView) rowView.findViewById(R.id.program_name_text);
            programRowHolder.mShowName = (CustomTextView) rowView.findViewById(R.id.program_show_name);
            programRowHolder.mProgramTime = (CustomTextView) rowView.findViewById(R.id.program_time_text);
            programRowHolder.mActionButton = (ImageView) rowView.findViewById(R.id.action_button);

            // Caching the looked-up children means recycled rows skip findViewById.
            rowView.setTag(R.string.view_holder_tag, programRowHolder);
        }

        // Set visible on every bind, so a recycled row never keeps the container hidden.
        programRowHolder.mProgramTitlesContainer.setVisibility(View.VISIBLE);
        programRowHolder.mProgramName.setText(currentObject.getTitle());
        // Show name, start, end and time text are all read from the holder's extensions by key.
        String showName = currentObject.getExtension("cell show name");

        // When there is no show name, the show-name view is cleared and hidden.
        if (showName != null) {
            programRowHolder.mShowName.setVisibility(View.VISIBLE);
            programRowHolder.mShowName.setText(showName);
        } else {
            programRowHolder.mShowName.setText(null);
            programRowHolder.mShowName.setVisibility(View.GONE);
        }

        // Both checks must pass; a program on air but not set live falls to the else branch.
        if (ImageHoldersUtil.isProgramOnAir(currentObject) && ImageHoldersUtil.isProgramSetLive(currentObject)) {
            setRowTextColor(programRowHolder, mContext.getResources().getColor(R.color.live_drawer_program_name_text_color));
            Date date;
            try {
                // If either date fails to parse, the ready-made time string is used instead. A good
                // start with a bad end still sets no range.
                date = DateUtil.parseServerDate(currentObject.getExtension("cell program start"));
                String fromTime = GenericDateUtil.parseProgramTime(date);
                date = DateUtil.parseServerDate(currentObject.getExtension("cell program end"));
                String toTime = GenericDateUtil.parseProgramTime(date);
                // For example, a start and end that parse give fromTime followed by " - " and
                // toTime.
                programRowHolder.mProgramTime.setText(fromTime + " - " + toTime);
            } catch (ParseException e) {
                ThrowableExtension.printStackTrace(e);
                programRowHolder.mProgramTime.setText(currentObject.getExtension("cell program time"));
            }
        } else {
            // Rows that are not live use the prepared time text.
            programRowHolder.mProgramTime.setText(currentObject.getExtension("cell program time"));
            setRowTextColor(programRowHolder, mContext.getResources().getColor(R.color.future_program_text_color));

        }
        // Runs for every row, live or not, with null and false as the last two arguments.
        AdaptersUtil.handleActionButtonInLiveDrawer(mContext, programRowHolder.mActionButton, currentObject, null, false);

        return rowView;
    }

    /**
     * Colors only the three text views; the container and button keep their own look.
     */
    private void setRowTextColor(ProgramRowHolder programRowHolder, int
            programTextColor) {
        programRowHolder.mProgramName.setTextColor(programTextColor);
        programRowHolder.mShowName.setTextColor(programTextColor);
        programRowHolder.mProgramTime.setTextColor(programTextColor);
    }

    private static class ProgramRowHolder {
        ViewGroup mProgramTitlesContainer;
        CustomTextView mProgramName;
        CustomTextView mShowName;
        CustomTextView mProgramTime;
        ImageView mActionButton;
    }

}
