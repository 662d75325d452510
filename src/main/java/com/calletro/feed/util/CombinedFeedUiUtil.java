/*
 * Sizes the media thumbnail inside a combined-feed cell and loads its image. Each sizing method
 * finds the cell's media_thumbnail_container and media_thumbnail views by resource name and gives
 * both a full-width RelativeLayout height from getHeightInPx. On phones it then rescales that
 * height through APUIUtils, while tablets keep the fixed value. Video cells with known dimensions
 * are instead bounded to the video's own size, and inline-question cells anchor under a different
 * view with side margins. showPostButton reads app properties, and loadImage picks Glide for GIF
 * URLs and ImageLoader for everything else.
 */
package com.calletro.feed.util;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.calletro.app.CustomApplication;
import com.calletro.feed.adapter.CombinedFeedAdapter;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.APUIUtils;
import com.bumptech.glide.Glide;

public class CombinedFeedUiUtil {

    /**
     * Pixel heights for normal density; getHeightInPx doubles only the tablet values on
     * extra-high-density screens, so phone heights stay as listed.
     */
    private static final int IMAGE_HEIGHT_IN_PX = 414;
    /**
     * Passed to APUIUtils.calculateWidthSizeFactorByScreen on phones, which is the only case where
     * a computed width factor is applied.
     */
    private static final int NORMAL = 480;
    private static final int TABLET_IMAGE_HEIGHT_IN_PX = 560;
    private static final int TABLET_LAND = 1280;
    private static final int TABLET_LAND_IMAGE_HEIGHT_IN_PX = 900;
    private static final int TABLET_LAND_VIDEO_HEIGHT_IN_PX = 500;
    private static final int TABLET_NORMAL = 800;
    private static final int TABLET_VIDEO_HEIGHT_IN_PX = 313;
    private static final int VIDEO_HEIGHT_IN_PX = 232;

    /**
     * Sizes a non-video thumbnail, or hands inline-question cells to
     * adjustInlineQuestionImageSizes, which uses its own anchor, margins and the video height
     * table.
     */
    public static void adjustImageSizes(Context ctx, View v, int style, boolean isTablet) {
        int sizeFactor;
        if (isTablet) {
            boolean isLandscape = ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (isLandscape) {
                sizeFactor = TABLET_LAND;
            } else {
                sizeFactor = TABLET_NORMAL;
            }
        } else {
            sizeFactor = NORMAL;
        }

        // The style is compared against enum ordinals, so it must be an ordinal of
        // CombinedFeedAdapter.FeedCellType.
        if (style == CombinedFeedAdapter.FeedCellType.InlineQuestion.ordinal()) {
            adjustInlineQuestionImageSizes(ctx, v, isTablet);
        } else {
            int height = getHeightInPx(isTablet, false);

            RelativeLayout.LayoutParams rellp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
            // Facebook cells wrap their text in post_text_container, so the media is placed below
            // that; every other style sits below post_text.
            rellp.addRule(RelativeLayout.BELOW, OSUtil.getResourceId(style == CombinedFeedAdapter.FeedCellType.Facebook.ordinal() ? "post_text_container" : "post_text"));
            float widthFactor = 0;
            ViewGroup container = (ViewGroup) v.findViewById(OSUtil.getResourceId("media_thumbnail_container"));
            // The container and the image both get the same height so the CENTER_CROP image fills
            // the container without leaving a gap.
            container.setLayoutParams(rellp);

            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
            ImageView imageView = (ImageView) v.findViewById(OSUtil.getResourceId("media_thumbnail"));
            imageView.setLayoutParams(imageParams);
            imageView.setScaleType(ScaleType.CENTER_CROP);

            // Only phones rescale the fixed height; on a tablet the value from getHeightInPx is
            // kept, so the orientation-based sizeFactor has no effect there.
            if (!isTablet) {
                widthFactor = APUIUtils.calculateWidthSizeFactorByScreen(ctx, sizeFactor);
                APUIUtils.adjustLayoutHeightSize(imageView, widthFactor);
                APUIUtils.adjustLayoutHeightSize(container, widthFactor);
            }
        }
    }

    /**
     * Video counterpart of adjustImageSizes: it uses the video heights from getHeightInPx, has no
     * inline-question branch and ignores orientation when choosing sizeFactor.
     */
    public static void adjustVideoImageSizes(Context ctx, View v, int style, boolean isTablet) {
        int sizeFactor;
        if (isTablet) {
            sizeFactor = TABLET_NORMAL;
        } else {
            sizeFactor = NORMAL;
        }

        int height = getHeightInPx(isTablet, true);

        RelativeLayout.LayoutParams rellp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        rellp.addRule(RelativeLayout.BELOW, OSUtil.getResourceId(style == CombinedFeedAdapter.FeedCellType.Facebook.ordinal() ? "post_text_container" : "post_text"));

        ViewGroup container = (ViewGroup) v.findViewById(OSUtil.getResourceId("media_thumbnail_container"));
        container.setLayoutParams(rellp);

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        ImageView imageView = (ImageView) v.findViewById(OSUtil.getResourceId("media_thumbnail"));
        imageView.setLayoutParams(imageParams);
        imageView.setScaleType(ScaleType.CENTER_CROP);

        float widthFactor;
        if (!isTablet) {
            widthFactor = APUIUtils.calculateWidthSizeFactorByScreen(ctx, sizeFactor);
            APUIUtils.adjustLayoutHeightSize(imageView, widthFactor);
            APUIUtils.adjustLayoutHeightSize(container, widthFactor);
        }

    }

    /**
     * Inline-question cells get the video height table even for images, plus left and right
     * margins, and are anchored below the top view instead of the post text.
     */
    public static void adjustInlineQuestionImageSizes(Context ctx, View v, boolean isTablet) {
        int sizeFactor;
        if (isTablet) {
            sizeFactor = TABLET_NORMAL;
        } else {
            sizeFactor = NORMAL;
        }

        int height = getHeightInPx(isTablet, true);

        RelativeLayout.LayoutParams rellp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        // getDimension returns pixels, so dividing by density gives dp, truncated to an int; for
        // example 24 px at density 1.5 becomes 16, which convertDPToPixels then turns back into
        // pixels.
        int marginLeft = (int) (ctx.getResources().getDimension(OSUtil.getDimenResourceIdentifier("combined_feed_entry_margin_left")) / OSUtil.getScreenDensity(ctx));
        int marginRight = (int) (ctx.getResources().getDimension(OSUtil.getDimenResourceIdentifier("combined_feed_entry_margin_right")) / OSUtil.getScreenDensity(ctx));

        rellp.setMargins(OSUtil.convertDPToPixels(marginLeft), 0, OSUtil.convertDPToPixels(marginRight), 0);
        rellp.addRule(RelativeLayout.BELOW, OSUtil.getResourceId("top"));

        ViewGroup container = (ViewGroup) v.findViewById(OSUtil.getResourceId("media_thumbnail_container"));
        container.setLayoutParams(rellp);

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        ImageView imageView = (ImageView) v.findViewById(OSUtil.getResourceId("media_thumbnail"));
        imageView.setLayoutParams(imageParams);
        imageView.setScaleType(ScaleType.CENTER_CROP);

        float widthFactor;
        if (!isTablet) {
            widthFactor = APUIUtils.calculateWidthSizeFactorByScreen(ctx, sizeFactor);
            APUIUtils.adjustLayoutHeightSize(imageView, widthFactor);
            APUIUtils.adjustLayoutHeightSize(container, widthFactor);
        }
    }

    // Fixed media height chosen by media type, device type, orientation and screen density.
    private static int getHeightInPx(boolean isTablet, boolean isVideo) {

        int height;
        // Orientation is read from the application context, not the ctx passed to the public
        // methods.
        boolean isLandscape = CustomApplication.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if(isVideo) {
            // Example: a tablet in landscape on an extra-high-density screen gets 1000, twice
            // TABLET_LAND_VIDEO_HEIGHT_IN_PX; the same tablet in portrait at lower density gets
            // 313; any phone gets 232.
            height = isTablet ? (isLandscape ? (OSUtil.isXHighDensity() ? 1000 : TABLET_LAND_VIDEO_HEIGHT_IN_PX) : (OSUtil.isXHighDensity() ? 626 : TABLET_VIDEO_HEIGHT_IN_PX)) : VIDEO_HEIGHT_IN_PX;
        } else {
            height = isTablet ? (isLandscape ? (OSUtil.isXHighDensity() ? 1800 : TABLET_LAND_IMAGE_HEIGHT_IN_PX) : (OSUtil.isXHighDensity() ? 1120 : TABLET_IMAGE_HEIGHT_IN_PX)) : IMAGE_HEIGHT_IN_PX;
        }
        return height;
    }

    /**
     * An explicit show_feed_post_button value takes precedence. Only when it is empty does
     * hide_feed_post_button decide, inverted, so a missing pair of properties shows the button
     * unless getBooleanProperty reports hide as true.
     */
    public static boolean showPostButton() {
        if (StringUtil.isEmpty(AppData.getProperty("show_feed_post_button"))) {
            return !AppData.getBooleanProperty("hide_feed_post_button");
        } else {
            return AppData.getBooleanProperty("show_feed_post_button");
        }
    }

    /**
     * Inline question cells and cells without a media size fall back to image sizing. Otherwise
     * the thumbnail is sized from the video's own dimensions.
     */
    public static void adjustVideoImageSizes(Context ctx, View v, int style, int videoWidth, int videoHeight, boolean hasMediaSize, boolean isTablet) {
        if(style == CombinedFeedAdapter.FeedCellType.InlineQuestion.ordinal() || !hasMediaSize) {
            adjustImageSizes(ctx, v, style, isTablet);
            return;
        }

        // The lookup is done here so the five-argument overload can work on the ImageView alone.
        ImageView video = (ImageView) v.findViewById(OSUtil.getResourceId("media_thumbnail"));
        adjustVideoImageSizes(ctx, video, videoWidth, videoHeight, isTablet);
    }

    /**
     * All bounding from the original video width and height is delegated to
     * APUIUtils.adjustImageViewBound.
     */
    public static void adjustVideoImageSizes(final Context context, final ImageView img, int videoOriginalWidth, int videoOriginalHeight, boolean isTablet) {
        APUIUtils.adjustImageViewBound(img, videoOriginalWidth, videoOriginalHeight, isTablet);
    }

    public static void loadImage(final Context context, final ImageView imageView, ImageLoader.ImageHolder holder, ImageLoader.APImageListener listener) {
        String url = holder.getUrl();
        // Any URL containing ".gif", anywhere in the string, goes to Glide; the ImageLoader
        // listener is not called on that path.
        if (!StringUtil.isEmpty(url) && url.contains(".gif")) {
            // Clearing first cancels any earlier Glide request on this possibly recycled view, so
            // a stale image cannot land after the new one.
            Glide.with(context).clear(imageView);
            Glide.with(context).load(url).into(imageView);
        } else {
            new ImageLoader(holder, listener).loadImages();
        }

    }
}
