/*
 * Holds the carousel card layout's views and three bindable variables (an image URL, an Asset and
 * a see-more flag), along with static factories that inflate or bind custom_carousal_card_view.
 * Each factory casts the result of inflateInternal or bind to this type. The getters return the
 * protected fields as they stand. The abstract setters are where the subclass stores a value and,
 * for the URL and asset, schedules the views to refresh.
 */
package com.dalbenix.sott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kaltura.client.types.Asset;
import com.dalbenix.sott.R;

/**
 * It contains detail information about component.
 */
public abstract class CustomCarousalCardViewBinding extends ViewDataBinding {
    @NonNull
    public final androidx.cardview.widget.CardView bannerImage;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout crousalContentFrame;
    @NonNull
    public final TextView description;
    @NonNull
    public final TextView metadata;
    @NonNull
    public final FrameLayout posterOverlay;
    @NonNull
    public final TextView title;

    /**
     * Read back by getImageUrl, and null until it is set.
     */
    @Bindable
    protected String mImageUrl;
    /**
     * The subclass's binding pass takes the title, description and metadata text from this asset.
     */
    @Bindable
    protected Asset mAsset;
    /**
     * Stored and returned by getIsSeeMoreCard, but the subclass's binding pass never reads it.
     */
    @Bindable
    protected Boolean mIsSeeMoreCard;

    /**
     * Each view is assigned once into a final field, so the card's set of views stays fixed for
     * the life of the binding.
     */
    protected CustomCarousalCardViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.cardview.widget.CardView bannerImage
        , androidx.constraintlayout.widget.ConstraintLayout crousalContentFrame
        , TextView description
        , TextView metadata
        , FrameLayout posterOverlay
        , TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerImage = bannerImage;
        this.crousalContentFrame = crousalContentFrame;
        this.description = description;
        this.metadata = metadata;
        this.posterOverlay = posterOverlay;
        this.title = title;
    }
    public abstract void setImageUrl(@Nullable String ImageUrl);
    @Nullable
    public String getImageUrl() {
        return mImageUrl;
    }
    /**
     * The subclass implementation sets dirty bit 0x4 and requests a rebind, which refreshes the
     * three text views.
     */
    public abstract void setAsset(@Nullable Asset Asset);
    @Nullable
    public Asset getAsset() {
        return mAsset;
    }
    /**
     * The subclass implementation only stores this value and does not schedule a rebind.
     */
    public abstract void setIsSeeMoreCard(@Nullable Boolean IsSeeMoreCard);
    @Nullable
    public Boolean getIsSeeMoreCard() {
        return mIsSeeMoreCard;
    }

    @NonNull
    public static CustomCarousalCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default binding component, taking the same path as the deprecated overload
        // below.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CustomCarousalCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (CustomCarousalCardViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.custom_carousal_card_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CustomCarousalCardViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false, so the caller has to add the returned
        // view to a parent itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CustomCarousalCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (CustomCarousalCardViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.custom_carousal_card_view, null, false, bindingComponent);
    }
    @NonNull
    public static CustomCarousalCardViewBinding bind(@NonNull View view) {
        // Binds an existing view inflated from custom_carousal_card_view instead of inflating a
        // new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CustomCarousalCardViewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (CustomCarousalCardViewBinding)bind(bindingComponent, view, R.layout.custom_carousal_card_view);
    }
}
