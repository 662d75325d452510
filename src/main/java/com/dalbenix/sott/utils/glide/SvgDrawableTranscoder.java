/*
 * Converts a decoded SVG into a bitmap-backed Drawable. transcode first renders the SVG into a
 * Picture, then draws that Picture onto a new ARGB_8888 bitmap sized to the picture's own width
 * and height. The bitmap is wrapped with the application's Resources, so the instance from
 * SookaApplication must exist before any SVG load.
 */
package com.dalbenix.sott.utils.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.caverock.androidsvg.SVG;
import com.dalbenix.sott.SookaApplication;

public class SvgDrawableTranscoder implements ResourceTranscoder<SVG, Drawable> {
    @Nullable
    @Override
    public Resource<Drawable> transcode(@NonNull Resource<SVG> toTranscode, @NonNull Options options) {
        SVG svg = toTranscode.get();
        // The rendered Picture uses the document size, which the decoder has already set to the
        // target size where one was given.
        Picture picture = svg.renderToPicture();
        PictureDrawable pictureDrawable = new PictureDrawable(picture);
        // ARGB_8888 takes 4 bytes per pixel, so a 200 by 100 picture needs 80,000 bytes; a width
        // or height of zero makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap
                (
                        pictureDrawable.getIntrinsicWidth(),
                        pictureDrawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888
                );
        Canvas canvas = new Canvas(bitmap);
        canvas.drawPicture(pictureDrawable.getPicture());
        // The application's Resources supply the display density used to scale the bitmap when it
        // is drawn.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(SookaApplication.Companion.getInstance().getResources(), bitmap);
        return new SimpleResource<>(bitmapDrawable);
    }
}
