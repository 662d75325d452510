/*
 * Holds the hero card layout's views and three bindable variables (an image URL, an Asset and a
 * see-more flag), along with static factories for custom_hero_card_view. It has the same variables
 * and factories as the carousel card binding but has no posterOverlay view. The factories route
 * through inflateInternal or bind and cast the result to this type. The setters are abstract, so
 * storing values and refreshing views is left to a subclass.
 */
package com.dalbenix.sott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kaltura.client.types.Asset;
import com.dalbenix.sott.R;

public abstract class CustomHeroCardViewBinding extends ViewDataBinding {
    @NonNull
    public final androidx.cardview.widget.CardView bannerImage;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout crousalContentFrame;
    @NonNull
    public final TextView description;
    @NonNull
    public final TextView metadata;
    @NonNull
    public final TextView title;

    /**
     * The getters below return these protected fields as they stand, each null until its setter
     * stores a value.
     */
    @Bindable
    protected String mImageUrl;
    @Bindable
    protected Asset mAsset;
    @Bindable
    protected Boolean mIsSeeMoreCard;

    /**
     * Every view reference is final and set only here, so the set of views stays fixed for the
     * life of the binding.
     */
    protected CustomHeroCardViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.cardview.widget.CardView bannerImage
        , androidx.constraintlayout.widget.ConstraintLayout crousalContentFrame
        , TextView description
        , TextView metadata
        , TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerImage = bannerImage;
        this.crousalContentFrame = crousalContentFrame;
        this.description = description;
        this.metadata = metadata;
        this.title = title;
    }
    /**
     * Abstract, so writing mImageUrl and requesting a rebind are left to the subclass.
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
    public abstract void setIsSeeMoreCard(@Nullable Boolean IsSeeMoreCard);
    @Nullable
    public Boolean getIsSeeMoreCard() {
        return mIsSeeMoreCard;
    }

    @NonNull
    public static CustomHeroCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the inflated view to root, and it has no effect when root is
        // null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CustomHeroCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (CustomHeroCardViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.custom_hero_card_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CustomHeroCardViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the returned root view is unattached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CustomHeroCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (CustomHeroCardViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.custom_hero_card_view, null, false, bindingComponent);
    }
    @NonNull
    public static CustomHeroCardViewBinding bind(@NonNull View view) {
        // Wraps an existing view from custom_hero_card_view using the default binding component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CustomHeroCardViewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (CustomHeroCardViewBinding)bind(bindingComponent, view, R.layout.custom_hero_card_view);
    }
}
