/*
 * Builds the detail layout in code: a ScrollView holding a vertical column of title, body text and
 * a full-width image. Each detail fragment constructs one, calls show with its strings and returns
 * root as its view.
 */
package com.calletro.feed.fragments;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.StringUtil;

/** The plain views of the feed item detail fragments: a scrolling column of a title, a text and an image. */
class FeedDetailViews {
    final ScrollView root;
    final LinearLayout column;
    final TextView title;
    final TextView text;
    final ImageView image;

    FeedDetailViews(Context context) {
        root = new ScrollView(context);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(24, 24, 24, 24);
        root.addView(column);
        // The order of these calls is the order on screen: add appends each text view to the
        // column, title above text, with the image added last.
        title = add(new TextView(context), 18);
        text = add(new TextView(context), 16);
        image = new ImageView(context);
        image.setAdjustViewBounds(true);
        // Full width plus adjustViewBounds keeps the image's aspect ratio while its height wraps
        // to it.
        column.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private TextView add(TextView view, int size) {
        view.setTextColor(Color.BLACK);
        view.setTextSize(size);
        column.addView(view);
        return view;
    }

    void show(String titleText, String bodyText, String imageUrl) {
        title.setText(titleText);
        // An empty title is removed from the layout with GONE, so the text starts at the top. The
        // body text stays visible even when empty.
        title.setVisibility(StringUtil.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        text.setText(bodyText);
        if (StringUtil.isNotEmpty(imageUrl)) {
            // The image is fetched asynchronously and its drawable is set when the loader reports
            // the request sent. Load errors leave the image view blank.
            new ImageLoader(new ImageLoader.ImageHolder(imageUrl), new ImageLoader.APImageListener() {
                public void onTaskStart() {
                }

                public void handleException(Exception e) {
                }

                public void onRequestSent(ImageLoader.ImageHolder holder) {
                    image.setImageDrawable(holder.getDrawable());
                }
            }).loadImages();
        }
    }
}
