/*
 * Typed holder for the portrait card layout, which has one image view field and one bindable image
 * URL. The subclass constructor sets the view and implements setImageUrl to mark the URL dirty and
 * rebind, while the getter returns the stored field. The inflate and bind overloads all target
 * custom_portrait_card_view and fall back to DataBindingUtil's default component.
 */
package com.dalbenix.sott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class CustomPortraitCardViewBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imgViewCard;

    protected CustomPortraitCardViewBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imgViewCard) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgViewCard = imgViewCard;
    }

    @Bindable
    protected String mImageUrl;

    /**
     * Setting the URL schedules a rebind that loads it into imgViewCard.
     */
    public abstract void setImageUrl(@Nullable String imageUrl);

    @Nullable
    public String getImageUrl() {
        return mImageUrl;
    }

    @NonNull
    public static CustomPortraitCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CustomPortraitCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates custom_portrait_card_view. With attachToRoot false, root only supplies layout
        // parameters.
        return ViewDataBinding.<CustomPortraitCardViewBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.custom_portrait_card_view, root, attachToRoot, component);
    }

    @NonNull
    public static CustomPortraitCardViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CustomPortraitCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the card is created detached.
        return ViewDataBinding.<CustomPortraitCardViewBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.custom_portrait_card_view, null, false, component);
    }

    public static CustomPortraitCardViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CustomPortraitCardViewBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from custom_portrait_card_view. The cast assumes the view
        // comes from that layout.
        return (CustomPortraitCardViewBinding)bind(component, view, com.dalbenix.sott.R.layout.custom_portrait_card_view);
    }
}
