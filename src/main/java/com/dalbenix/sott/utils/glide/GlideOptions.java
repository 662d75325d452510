package com.dalbenix.sott.utils.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type (in the form Glide's annotation processor gives it; no option
 * extensions are declared, so it adds nothing to RequestOptions).
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
