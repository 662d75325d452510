/*
 * Sets up Glide for the app so that image data read as an InputStream can be decoded into an SVG
 * document and then turned into a Drawable for display.
 */
package com.dalbenix.sott.utils.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

/** The app's Glide module: SVG icons are decoded and turned into drawables (see MenuAdapter). */
@GlideModule
public final class SookaGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // The decoder is appended, so decoders already registered for InputStream are tried before
        // it; the transcoder lets a request for a Drawable accept an SVG result.
        registry.register(SVG.class, Drawable.class, new SvgDrawableTranscoder())
                .append(InputStream.class, SVG.class, new SvgDecoder());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from reading module declarations from the manifest.
        return false;
    }
}
