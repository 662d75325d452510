/*
 * Small static helpers for Android views: null-tolerant focus and visibility changes, Glide image
 * loading in several cache and placeholder variants, Gson serialisation, and picking a channel
 * logo URL from a LiveAsset's images.
 */
package com.dalbenix.sott.miniepg;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.kaltura.client.types.LiveAsset;

public class ViewUtil {
    //============================== View Util ==================================================
    public static void requestViewFocus(View view) {
        if (view != null) {
            view.requestFocus();
        }
    }

    public static void showView(View view, boolean b) {
        if (view != null) {
            // false uses INVISIBLE, which keeps the view's layout space, whereas goneVisible frees
            // it.
            view.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static void goneVisible(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static boolean isViewVisible(View view) {
        // Unlike the setters above, this dereferences view directly, so view must not be null.
        return view.getVisibility() == View.VISIBLE;
    }

    public static void setImage(ImageView view, int placeholder) {
        // Loads a drawable resource id, center-cropped, in place of a remote URL.
        Glide.with(view.getContext())
                .asDrawable()
                .centerCrop()
                .load(placeholder)
                .into(view);
    }

    public static void setImage(ImageView view, String url, int placeholder) {
        // The placeholder shows while loading and again if the request fails.
        Glide.with(view.getContext())
                .asDrawable()
                .centerCrop()
                .placeholder(placeholder)
                .error(placeholder)
                .load(url)
                .into(view);
    }

    public static void resetImage(View rowView) {
        rowView.setBackground(null);
    }

    public static void loadImageWIthGlide(Context context, ImageView imageView, String path) {
        // Clearing the old drawable first stops the previous image from showing while the new one
        // loads.
        imageView.setImageDrawable(null);
        Glide.with(context).load(path).into(imageView);
    }

    public static void loadImageGlide(Context context, ImageView imageView, String url) {
        // thumbnail(0.5f) shows a half-size version first, and DiskCacheStrategy.ALL caches both
        // the source and the transformed result on disk.
        Glide.with(context)
                .load(url)
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public static String objectToString(Object object) {
        // A null object yields null rather than the JSON text "null".
        if (object != null) {
            Gson gson = new Gson();
            return gson.toJson(object);
        }
        return null;
    }
    public static String getChannelLogo(LiveAsset asset){
        String logoUrl = "";
        // Prefers the first image with a square ratio ("1x1" or "1:1") and appends
        // AssetImage.IMAGE_200 to its URL. If none matches, it falls back to the first image's
        // plain URL. A null asset or an empty image list gives an empty string.
        if (asset != null) {
            for (int i = 0; i < asset.getImages().size(); i++) {
                if (asset.getImages().get(i).getRatio().equalsIgnoreCase("1x1")
                        || asset.getImages().get(i).getRatio().equalsIgnoreCase("1:1")) {
                    logoUrl = asset.getImages().get(i).getUrl() + AssetImage.IMAGE_200;
                    break;
                }
            }
            if (asset.getImages().size() > 0)
                if (logoUrl.equalsIgnoreCase("")) {
                    logoUrl = asset.getImages().get(0).getUrl();
                }
        }
        return logoUrl;
    }
}
