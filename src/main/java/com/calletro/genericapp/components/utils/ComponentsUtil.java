package com.calletro.genericapp.components.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.loaders.CustomImageLoader;
import com.calletro.genericapp.zapp.components.cell.icon.IconSetter;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;

/** Helpers the generic screens share. */
public class ComponentsUtil {
    /** The app's background image ("app_background" drawable) behind the screen, when the app has one. */
    public static void setActivityBackgroundImage(Activity activity) {
        int id = OSUtil.getDrawableResourceIdentifier("app_background");
        if (id != 0) activity.getWindow().setBackgroundDrawableResource(id);
    }

    /** The component's view takes the category's colour, when one is given. */
    public static void setComponentBackgroundColor(Activity activity, com.calletro.genericapp.components.model.ComponentMetaData metaData,
                                                   String color, android.view.View componentView) {
        if (componentView != null && color != null && !color.isEmpty()) {
            componentView.setBackgroundColor(com.calletro.genericapp.utils.ColorUtil.getColorFromString(color));
        }
    }

    /** Screens take their title from their data unless the app keeps fixed titles. */
    public static boolean shouldUpdateScreenTitle(Activity activity) {
        return !AppData.getBooleanProperty("fixedScreenTitles");
    }

    /** A component's cell; its image view is looked up on the first bind and kept. */
    public static class CellViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public CellViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** The holder's title in the cell's title view. */
    public static void populateCellData(ImageHolder holder, ImageHolder parent, View cell, boolean isParentCell,
                                        ComponentMetaData metaData, String targetScreen) {
        populateCellData(holder, parent, cell, isParentCell, metaData, targetScreen, null);
    }

    /** As above, and the icon setter marks the cell. */
    public static void populateCellData(ImageHolder holder, ImageHolder parent, View cell, boolean isParentCell,
                                        ComponentMetaData metaData, String targetScreen, IconSetter iconSetter) {
        TextView title = cell.findViewById(R.id.cell_title);
        if (title != null) title.setText(holder.getTitle());
        if (iconSetter != null) iconSetter.setIcon(cell, holder);
    }

    /** The id of the cell's image view. */
    public static int getImageViewId(ImageHolder holder) {
        return R.id.cell_image;
    }

    /** The placeholder drawable (by name), then the holder's image once it loads. */
    public static void loadScaledImage(Context context, ImageView imageView, ImageHolder holder, String placeholder) {
        int placeholderId = placeholder == null ? 0 : OSUtil.getDrawableResourceIdentifier(placeholder);
        if (placeholderId != 0) imageView.setImageResource(placeholderId);
        new CustomImageLoader(imageView, holder).loadImage();
    }
}
