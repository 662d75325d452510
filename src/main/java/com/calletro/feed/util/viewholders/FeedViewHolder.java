package com.calletro.feed.util.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calletro.util.OSUtil;

/** A ViewHolder for use with cell views similar to RSS entry design (most feeds) */
public class FeedViewHolder extends ViewHolder {

    /**
     * Play icon
     */
    public ImageView playIcon;

    /**
     * Share container
     */
    public ViewGroup shareButton;

    /**
     * Share icon
     */
    public ImageView shareIcon;

    /**
     * Title container
     */
    public ViewGroup titleContainer;

    /**
     * Adds play, share and title views on top of the base fields; each one is null if the layout
     * lacks its id.
     */
    public FeedViewHolder(View root) {
        super(root);
        playIcon = (ImageView) root.findViewById(OSUtil.getResourceId("play_icon"));

        shareButton = (ViewGroup) root.findViewById(OSUtil.getResourceId("share_button"));
        shareIcon = (ImageView) root.findViewById(OSUtil.getResourceId("share_icon"));
        titleContainer = (ViewGroup) root.findViewById(OSUtil.getResourceId("title_container"));
    }

}
