/*
 * Declares the binding type for the related_card_view layout: five final references to the card's
 * views and three bindable values, an image URL, an Asset and progress bar data. Each value has a
 * getter here and an abstract setter, so whether a change updates the views is decided by the
 * subclass. The static inflate and bind methods all resolve to the related_card_view layout and
 * return an instance of this type.
 */
package com.dalbenix.sott.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.kaltura.client.types.Asset;

public abstract class RelatedCardViewBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final androidx.cardview.widget.CardView relatedCardView;
    @NonNull
    public final com.dalbenix.sott.utils.ExpandableTextView relatedDescription;
    @NonNull
    public final android.widget.TextView title;
    /**
     * Protected so that the subclass setters can write them. Each getter returns whatever was last
     * stored, which is null until something is set.
     */
    @Bindable
    protected String mImageUrl;
    @Bindable
    protected Asset mAsset;
    @Bindable
    protected com.dalbenix.sott.ui.detailsPages.ProgressBarData mProgressbarasset;

    /**
     * The local field count goes straight to ViewDataBinding. Each view reference is assigned
     * here, once.
     */
    protected RelatedCardViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ImageView image, android.widget.ProgressBar progressBar,
        androidx.cardview.widget.CardView relatedCardView,
        com.dalbenix.sott.utils.ExpandableTextView relatedDescription, android.widget.TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.progressBar = progressBar;
        this.relatedCardView = relatedCardView;
        this.relatedDescription = relatedDescription;
        this.title = title;
    }
    /**
     * Abstract, so the subclass decides whether storing a value also schedules a rebind.
     */
    public abstract void setImageUrl(@Nullable String ImageUrl);
    @Nullable
    public String getImageUrl() {
        return mImageUrl;
    }
    public abstract void setAsset(@Nullable Asset Asset);
    @Nullable
    public Asset getAsset() {
        return mAsset;
    }
    public abstract void setProgressbarasset(@Nullable com.dalbenix.sott.ui.detailsPages.ProgressBarData ProgressBarData);
    @Nullable
    public com.dalbenix.sott.ui.detailsPages.ProgressBarData getProgressbarasset() {
        return mProgressbarasset;
    }

    /**
     * The overloads without a component pass DataBindingUtil.getDefaultComponent(). Every path
     * ends in inflateInternal with related_card_view, and its result is cast to this type.
     */
    @NonNull
    public static RelatedCardViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RelatedCardViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (RelatedCardViewBinding)androidx.databinding.ViewDataBinding.<RelatedCardViewBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.related_card_view, root, attachToRoot, component);
    }
    @NonNull
    public static RelatedCardViewBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RelatedCardViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the caller must attach the returned
        // root view.
        return (RelatedCardViewBinding)androidx.databinding.ViewDataBinding.<RelatedCardViewBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.related_card_view, null, false, component);
    }
    /**
     * Wraps a view that was already inflated from related_card_view, instead of inflating a new
     * one.
     */
    @NonNull
    public static RelatedCardViewBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RelatedCardViewBinding bind(@NonNull View view, @Nullable Object component) {
        return (RelatedCardViewBinding)bind(component, view, com.dalbenix.sott.R.layout.related_card_view);
    }
}
