/*
 * Builds one scrolling list from four kinds of rows: a first title at position 0, one row at
 * position 1 holding a horizontal list of achievement items, a second title at position 2, and one
 * VIP image row per holder from position 3 on. getItemViewType maps positions to three row types,
 * getCount reserves the three fixed rows ahead of the holders, and getView inflates or rebinds
 * each type. The horizontal row gets its own APAchievementItemsAdapter over the items list, plus
 * the click listener stored here.
 */
package com.calletro.achievement.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.OSUtil;
import com.calletro.util.ui.APUIUtils;
import com.calletro.util.ui.HorizontalListView;

import java.util.List;

public class APAchievementCenterAdapter extends ImageBaseAdapter {

    /**
     * VIP entries; list position p shows holders.get(p - 3).
     */
    List<ImageHolder> holders;
    /**
     * Achievements shown inside the horizontal list row.
     */
    List<ImageHolder> items;
    /**
     * Assigned only when a type-1 row is inflated, so it refers to the most recently created
     * horizontal list.
     */
    HorizontalListView horizontalList;
    float scale;
    /**
     * Read only when the horizontal row is inflated, so it must be set through
     * setOnAchivementClickListener before that happens; later changes do not reach an existing
     * row.
     */
    AdapterView.OnItemClickListener itemClickListener;
    String firstTitle;
    String otherTitle;

    public APAchievementCenterAdapter(Context context, List<ImageHolder> items, List<ImageHolder> imageHolders, Mapper mapper, String firstTitle, String otherTitle, float scale, String cellType) {
        super(context, imageHolders, mapper,cellType);

        this.items = items;
        this.holders = imageHolders;
        this.scale = scale;
        this.otherTitle = otherTitle;
        this.firstTitle = firstTitle;
    }

    public APAchievementCenterAdapter(Context context, List<ImageHolder> items, List<ImageHolder> imageHolders, Mapper mapper, String firstTitle, String otherTitle, float scale) {
        super(context, imageHolders, mapper, "");
    }

    @Override
    public int getCount() {
        // Three fixed rows (two titles and the horizontal list) precede the holders, e.g. 4
        // holders give 7 rows.
        return 3 + holders.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object tag = getItemViewType(position);

        // A null convertView means a row must be inflated for its type; otherwise the recycled
        // view already has that type's layout, because the list recycles views by type.
        if (convertView == null) {

            switch ((Integer) tag) {
                case 0:
                    convertView = inflater.inflate(OSUtil.getLayoutResourceIdentifier("achievements_title_item"), parent, false);
                    bindTitleItem(convertView, position);
                    break;
                case 1:
                    convertView = inflater.inflate(OSUtil.getLayoutResourceIdentifier("achievement_item_list"), parent, false);
                    horizontalList = (HorizontalListView) convertView.findViewById(OSUtil.getResourceId("achievement_list"));
                    // Height is scaled only here, once per inflated horizontal row.
                    APUIUtils.adjustLayoutHeightSize(horizontalList, scale);
                    Mapper mapper = new Mapper("achivement_item", OSUtil.getResourceId("achievement_img"));
                    APAchievementItemsAdapter adapter = new APAchievementItemsAdapter(mContext, items, mapper, scale);
                    // Attaches whatever listener itemClickListener holds at this moment.
                    horizontalList.setOnItemClickListener(itemClickListener);
                    horizontalList.setAdapter(adapter);
                    break;
                case 2:
                    // Removes the offset of the three fixed rows, e.g. list position 3 maps to
                    // holder index 0.
                    int vipPosition = position - 3;

                    if (holders.size() > 0) {
                        convertView = super.getView(vipPosition, convertView, parent);
                        // Scaling happens only on inflation; the recycled branch below skips it
                        // because the view keeps its adjusted height.
                        APUIUtils.adjustLayoutHeightSize(convertView, scale);
                        bindVipItem(convertView, holders.get(vipPosition));
                    }
                    break;
            }

        } else {
            switch ((Integer) tag) {
                case 0:
                    bindTitleItem(convertView, position);
                    break;
                case 1:
                    // Recycled horizontal rows keep the adapter and listener set when they were
                    // inflated, so nothing is rebound.
                    break;
                case 2:
                    int vipPosition = position - 3;

                    if (holders.size() > 0)
                    {
                        convertView = super.getView(vipPosition, convertView, parent);
                        bindVipItem(convertView, holders.get(vipPosition));
                    }
                    break;
            }
        }

        return convertView;
    }

    protected void bindVipItem(View convertView, ImageHolder imageHolder) {
        TextView text = (TextView) convertView.findViewById(OSUtil.getResourceId("achievement_vip_description"));
        ImageView imageView = (ImageView) convertView.findViewById(OSUtil.getResourceId("achievement_vip_play_img"));

        // A holder with no widgetType extension is treated as video on demand, so its title and
        // play icon are shown; any widgetType value hides both.
        boolean isVod = imageHolder.getExtension("widgetType") == null;

        if (isVod) {
            text.setText(imageHolder.getTitle());
            text.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
        }

    }

    protected void bindTitleItem(View convertView, int position) {
        TextView title = (TextView) convertView.findViewById(OSUtil.getResourceId("achievement_titel_text"));

        // Only positions 0 and 2 reach this method, so 0 gets firstTitle and 2 gets otherTitle.
        String subjectTitle = position == 0 ? firstTitle : otherTitle;
        title.setText(subjectTitle);
    }

    public void setOnAchivementClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay consistent with getCount and with the position - 3 offset in getView.
        if (position == 1)
            return 1; //Items
        if (position == 0 || position == 2)
            return 0; // Title
        return 2;   // Vip
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three values getItemViewType returns, 0 to 2, which the list needs in order
        // to recycle views per type.
        return 3;
    }
}
