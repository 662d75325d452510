/*
 * Lists point-earning actions, one row per holder. Each row shows an icon looked up from the
 * holder's name extension, the title, and a score label such as "+50", where the plus sign gets a
 * custom character span and the digits are enlarged. Rows are recycled through a ViewHolder kept
 * on the view under a resource tag key, and a recycled row is cleared before it is rebound.
 */
package com.calletro.achievement.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.OSUtil;
import com.calletro.util.ui.CustomCharacterSpan;

import java.util.ArrayList;

public class ActionsAdapter extends BaseAdapter{

    /**
     * Holders for the rows; each supplies the name and points extensions and the title.
     */
    private ArrayList<ImageHolder> actions;
    private Context context;

    public ActionsAdapter(Context context, ArrayList<ImageHolder> actions){
        this.context = context;
        this.actions = actions;
    }

    @Override
    public int getCount() {
        return actions.size();
    }

    @Override
    public Object getItem(int i) {
        return actions.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ActionsAdapter.ViewHolder holder;

        if(view == null) {
            LayoutInflater inflater = OSUtil.getLayoutInflater(context);
            view = inflater.inflate(OSUtil.getLayoutResourceIdentifier("actions_row"), viewGroup, false);
            holder = new ActionsAdapter.ViewHolder(view);
            // Stored under a keyed tag, which the recycle branch reads back with the same key.
            view.setTag(OSUtil.getStringResourceIdentifier("view_holder_tag"), holder);

        } else{
            holder = (ActionsAdapter.ViewHolder) view.getTag(OSUtil.getStringResourceIdentifier("view_holder_tag"));
            // Clearing first matters because the icon is set only when a drawable is found;
            // without it, a recycled row would keep the previous action's icon.
            resetHolder(holder);
        }

        int actionIconResId = OSUtil.getDrawableResourceIdentifier(actions.get(i).getExtension("name"));
        // A zero identifier means no drawable matches the name, so the icon stays empty.
        if(actionIconResId != 0) {
            holder.actionImage.setImageResource(actionIconResId);
        }
        holder.actionName.setText(actions.get(i).getTitle());
        // E.g. points "50" gives "+50".
        String pointsNotice = "+" + actions.get(i).getExtension("points");

        SpannableString spannableString = new SpannableString(pointsNotice);
        // The custom span covers only the plus sign at index 0.
        spannableString.setSpan(new CustomCharacterSpan(), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Characters from index 1 to the end, the points, are drawn at 2.2 times the base size.
        spannableString.setSpan(new RelativeSizeSpan(2.2f), 1, pointsNotice.length(), 0);

        holder.actionScore.setText(spannableString);


        return view;
    }

    private void resetHolder(ViewHolder holder) {
        holder.actionImage.setImageDrawable(null);
        holder.actionName.setText(null);
        holder.actionScore.setText(null);
    }

    /**
     * Caches the three child views so rebinding a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder{
        public ImageView actionImage;
        public TextView actionName;
        public TextView actionScore;

        public ViewHolder(View rootView){
            actionImage = (ImageView) rootView.findViewById(OSUtil.getResourceId("action_icon"));
            actionName = (TextView) rootView.findViewById(OSUtil.getResourceId("action_name"));
            actionScore = (TextView) rootView.findViewById(OSUtil.getResourceId("action_score"));
        }
    }
}
