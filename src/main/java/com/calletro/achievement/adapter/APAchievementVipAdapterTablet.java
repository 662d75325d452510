/*
 * Binds tablet VIP cells. The base adapter supplies the view, and each new cell is sized to the
 * given height, with a width that keeps a fixed 190:340 ratio. Every bind shows the title and play
 * icon only for holders that have no widgetType extension.
 */
package com.calletro.achievement.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.OSUtil;

import java.util.List;

public class APAchievementVipAdapterTablet extends ImageBaseAdapter {

    /**
     * The base dimensions only define the ratio; the actual size comes from height.
     */
    final double baseWidth = 190;
    final double baseHeight = 340;
    final double aspectRatio = baseWidth / baseHeight;

    /**
     * Cell height in pixels, passed to RelativeLayout.LayoutParams for new cells.
     */
    int height = 0;


    /**
     * This overload uses an empty cell type.
     */
    public APAchievementVipAdapterTablet(Context context, List<ImageHolder> imageHolders, Mapper mapper, int height) {
        super(context, imageHolders, mapper, "");
        this.height = height;
    }

    public APAchievementVipAdapterTablet(Context context, List<ImageHolder> imageHolders, Mapper mapper, int height,String cellType) {
        super(context, imageHolders, mapper,cellType);
        this.height = height;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        boolean convertViewIsNotNull = convertView != null;

        View resultView = super.getView(position, convertView, parent);

        // Recycled views keep the layout params set when they were inflated, so sizing happens
        // only for new ones.
        if(!convertViewIsNotNull)
        {
            // Width is height multiplied by the ratio, e.g. height 340 gives width 190.
            int width = (int) (height * aspectRatio);
            // The cast truncates, e.g. height 500 gives 500 * 190 / 340 = 279.41..., so the width
            // is 279.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            resultView.setLayoutParams(params);
        }

        TextView text = (TextView) resultView.findViewById(OSUtil.getResourceId("achievement_title"));

        ImageView imageView = (ImageView) resultView.findViewById(OSUtil.getResourceId("achievement_vip_play_img"));

        ImageHolder imageHolder = (ImageHolder) getItem(position);

        // No widgetType extension means video on demand, so the title and play icon are shown;
        // otherwise both are hidden.
        boolean isVod = imageHolder.getExtension("widgetType") == null;

        if (isVod) {
            text.setText(imageHolder.getTitle());
            text.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
        }

        return resultView;
    }
}
