/*
 * Turns an SVG input stream into an SVG resource for the image pipeline, using the AndroidSVG
 * library. decode parses the whole stream, then sizes the document to the requested width and
 * height wherever they are given. handles accepts every stream, so a document that cannot be
 * parsed surfaces from decode as an IOException.
 */
package com.dalbenix.sott.utils.glide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("RedundantThrows")
public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {
    public SvgDecoder() {
    }

    /**
     * Claims every stream; a non-SVG source reaches decode and fails there instead of being passed
     * to another decoder.
     */
    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) {
        return true;
    }

    @Nullable
    @Override
    public Resource<SVG> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
        try {
            // Reads and parses the entire stream before any sizing is applied.
            SVG svg = SVG.getFromInputStream(source);
            // Integer.MIN_VALUE marks an unspecified target size
            if (width != Integer.MIN_VALUE) {
                // With width 300 and height Integer.MIN_VALUE, only the width becomes 300 and the
                // height keeps the document's own value.
                svg.setDocumentWidth((float) width);
            }

            if (height != Integer.MIN_VALUE) {
                svg.setDocumentHeight((float) height);
            }

            return new SimpleResource<>(svg);
        } catch (SVGParseException ex) {
            // Rewraps the parse error as the IOException that decode declares, so the load fails
            // as an ordinary decode error and keeps the original cause.
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }
}
