/*
 * Typed holder for the landscape card layout. It has six view fields, set once by the subclass
 * constructor: the card, its image, a see-more container, an exclusive label and two text views.
 * It also holds one bindable image URL. The subclass implements setImageUrl to mark the URL dirty
 * and rebind, while the getter here returns the stored field. All inflate and bind overloads
 * target custom_landscape_card_view and fall back to DataBindingUtil's default component.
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

public abstract class CustomLandscapeCardViewBinding extends ViewDataBinding {
    @NonNull
    public final androidx.cardview.widget.CardView assetCard;
    @NonNull
    public final android.widget.ImageView imgViewCard;
    @NonNull
    public final android.widget.LinearLayout layoutSeeMore;
    @NonNull
    public final android.widget.TextView lblExclusive;
    @NonNull
    public final android.widget.TextView txtProgramTime;
    @NonNull
    public final android.widget.TextView txtTitle;

    /**
     * Each view argument must be the view the layout places at that position; the subclass casts
     * them from its bindings array in this order.
     */
    protected CustomLandscapeCardViewBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.cardview.widget.CardView assetCard, android.widget.ImageView imgViewCard, android.widget.LinearLayout layoutSeeMore, android.widget.TextView lblExclusive, android.widget.TextView txtProgramTime, android.widget.TextView txtTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.assetCard = assetCard;
        this.imgViewCard = imgViewCard;
        this.layoutSeeMore = layoutSeeMore;
        this.lblExclusive = lblExclusive;
        this.txtProgramTime = txtProgramTime;
        this.txtTitle = txtTitle;
    }

    @Bindable
    protected String mImageUrl;

    /**
     * Setting the URL schedules a rebind that loads it into imgViewCard.
     */
    public abstract void setImageUrl(@Nullable String imageUrl);

    @Nullable
    public String getImageUrl() {
        // Returns the last value set, or null if none has been set.
        return mImageUrl;
    }

    @NonNull
    public static CustomLandscapeCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CustomLandscapeCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates custom_landscape_card_view. With attachToRoot false, root only supplies layout
        // parameters.
        return ViewDataBinding.<CustomLandscapeCardViewBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.custom_landscape_card_view, root, attachToRoot, component);
    }

    @NonNull
    public static CustomLandscapeCardViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CustomLandscapeCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the card is created detached.
        return ViewDataBinding.<CustomLandscapeCardViewBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.custom_landscape_card_view, null, false, component);
    }

    public static CustomLandscapeCardViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CustomLandscapeCardViewBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from custom_landscape_card_view. The cast assumes the view
        // comes from that layout.
        return (CustomLandscapeCardViewBinding)bind(component, view, com.dalbenix.sott.R.layout.custom_landscape_card_view);
    }
}
