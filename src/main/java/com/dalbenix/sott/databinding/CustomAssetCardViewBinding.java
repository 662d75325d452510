/*
 * Declares the view references and the imageUrl variable for the custom asset card layout, along
 * with static factories that inflate or bind that layout. Each factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.custom_asset_card_view and casts the
 * result to this type, so that layout has to yield this binding class. The view fields are
 * assigned once in the constructor and never change. The image URL enters through the abstract
 * setImageUrl, which the subclass implements to schedule the image reload.
 */
package com.dalbenix.sott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalbenix.sott.R;

/**
 * It contains card data.
 */
public abstract class CustomAssetCardViewBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout assetCard;
    @NonNull
    public final ImageView billingImage;
    @NonNull
    public final androidx.cardview.widget.CardView imageLayout;
    @NonNull
    public final ImageView imgViewCard;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout infoField;
    @NonNull
    public final androidx.cardview.widget.CardView layoutSeeMore;
    @NonNull
    public final TextView lblExclusive;
    @NonNull
    public final SeekBar progressBar;
    @NonNull
    public final ImageView seeMore;
    @NonNull
    public final FrameLayout shadowBg;
    @NonNull
    public final TextView txtProgramTime;
    @NonNull
    public final TextView txtTitle;
    /**
     * getImageUrl returns this as it stands, which is null until setImageUrl is called.
     */
    @Bindable
    protected String mImageUrl;

    /**
     * The subclass passes 0 for _localFieldCount, then the views taken from its bindings array in
     * exactly this parameter order.
     */
    protected CustomAssetCardViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout assetCard
        , ImageView billingImage
        , androidx.cardview.widget.CardView imageLayout
        , ImageView imgViewCard
        , androidx.constraintlayout.widget.ConstraintLayout infoField
        , androidx.cardview.widget.CardView layoutSeeMore
        , TextView lblExclusive
        , SeekBar progressBar
        , ImageView seeMore
        , FrameLayout shadowBg
        , TextView txtProgramTime
        , TextView txtTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.assetCard = assetCard;
        this.billingImage = billingImage;
        this.imageLayout = imageLayout;
        this.imgViewCard = imgViewCard;
        this.infoField = infoField;
        this.layoutSeeMore = layoutSeeMore;
        this.lblExclusive = lblExclusive;
        this.progressBar = progressBar;
        this.seeMore = seeMore;
        this.shadowBg = shadowBg;
        this.txtProgramTime = txtProgramTime;
        this.txtTitle = txtTitle;
    }
    /**
     * The implementation shown stores the URL, sets dirty bit 0x1 and requests a rebind, so the
     * image loads on the next binding pass.
     */
    public abstract void setImageUrl(@Nullable String ImageUrl);
    @Nullable
    public String getImageUrl() {
        return mImageUrl;
    }

    @NonNull
    public static CustomAssetCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil. attachToRoot true adds the inflated
        // view to root, and it has no effect when root is null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CustomAssetCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only if inflating custom_asset_card_view produces a binding of this type.
        return (CustomAssetCardViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.custom_asset_card_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CustomAssetCardViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and attachToRoot false, so the caller has to attach the
        // returned root view itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CustomAssetCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (CustomAssetCardViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.custom_asset_card_view, null, false, bindingComponent);
    }
    @NonNull
    public static CustomAssetCardViewBinding bind(@NonNull View view) {
        // Wraps a view that was already inflated from custom_asset_card_view instead of inflating
        // a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CustomAssetCardViewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (CustomAssetCardViewBinding)bind(bindingComponent, view, R.layout.custom_asset_card_view);
    }
}
