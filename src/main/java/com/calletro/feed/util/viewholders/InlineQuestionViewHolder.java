/*
 * Holds the views of an inline question cell: duration label, thumbnail wrapper, content and
 * answers containers, share controls, and the stubs and timer controls for inline audio and video.
 * It builds on FeedViewHolder, whose constructor runs first and fills the inherited fields.
 * shareButton and shareIcon are declared again here, so this class has its own copies, filled by
 * lookups of the same ids. The constructor does not set video, audioPlayer or audioProgress.
 */
package com.calletro.feed.util.viewholders;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calletro.feed.ui.ProgressButton;
import com.calletro.feed.util.AudioPlayerView;
import com.calletro.feed.util.InlineVideoPlayer;
import com.calletro.util.OSUtil;
import com.calletro.util.ui.CustomTextView;

/**
 * A ViewHolder for use with Inline Question views
 */
public class InlineQuestionViewHolder extends FeedViewHolder {

    public CustomTextView duration;
    public ViewGroup thumbnail_wrapper;    //thumbnail_wrapper

    public ViewGroup shareButton;
    public ViewGroup contentContainer;

    // The container for question answers.
    public ViewGroup answersContainer;
    public ImageView shareIcon;

    /**
     * ViewStub placeholders; this constructor only finds them and does not inflate them.
     */
    public ViewStub audioStub;
    public InlineVideoPlayer video;

    /**
     * Inline audio view["time_elapsed", "time_progressbar"]
     */
    public CustomTextView time;
    public ProgressButton timeProgressBar;
    public AudioPlayerView audioPlayer;

    public ProgressBar audioProgress;

    /**
     * Inline video view
     */
    public ViewStub videoStub;

    public InlineQuestionViewHolder(final View root) {
        super(root);

        duration = (CustomTextView) root.findViewById(OSUtil.getResourceId("duration"));
        thumbnail_wrapper = (ViewGroup) root.findViewById(OSUtil.getResourceId("thumbnail_wrapper"));

        // Share views..
        shareButton = (ViewGroup) root.findViewById(OSUtil.getResourceId("share_button"));
        contentContainer = (ViewGroup) root.findViewById(OSUtil.getResourceId("content"));
        answersContainer = (ViewGroup) root.findViewById(OSUtil.getResourceId("answers_container"));
        shareIcon = (ImageView) root.findViewById(OSUtil.getResourceId("share_icon"));

        // Get audio related views.
        audioStub = (ViewStub) root.findViewById(OSUtil.getResourceId("inline_audio"));
        time = (CustomTextView) root.findViewById(OSUtil.getResourceId("time_elapsed"));
        timeProgressBar = (ProgressButton) root.findViewById(OSUtil.getResourceId("time_progressbar"));

        // Get video related views.
        if (Build.VERSION.SDK_INT >= 14) {
            videoStub = (ViewStub) root.findViewById(OSUtil.getResourceId("inline_video"));
        }
    }

}
