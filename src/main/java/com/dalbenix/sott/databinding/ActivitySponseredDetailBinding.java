/*
 * Declares the typed views and bindable variables of the sponsored detail layout: fifteen view
 * fields and five variables. Callers get an instance through inflate or bind and set variables
 * through the abstract setters. The concrete subclass turns those values into view updates. The
 * getters here only return the last stored value.
 */
package com.dalbenix.sott.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kaltura.client.types.Asset;

/**
 * Abstract base class for binding expressions
 */
public abstract class ActivitySponseredDetailBinding extends ViewDataBinding {
    /**
     * Each view field is assigned once, in the constructor, from the slot array the concrete class
     * builds.
     */
    @NonNull
    public final Button btnMoreInfo;
    @NonNull
    public final Button btnMyList;
    @NonNull
    public final TextView description;
    @NonNull
    public final ConstraintLayout detailsControls;
    @NonNull
    public final ConstraintLayout detailsOverlay;
    @NonNull
    public final FrameLayout frameRelatedContent;
    @NonNull
    public final ImageView ivFavorite;
    @NonNull
    public final ConstraintLayout layoutDetails;
    @NonNull
    public final TextView metadata;
    /**
     * Typed as ImageView, not ProgressBar, so calling code can use only image view methods on it.
     */
    @NonNull
    public final ImageView progressBar;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout seasonsEpisodesFrame;
    @NonNull
    public final FrameLayout snackbarFrame;
    @NonNull
    public final ListView tabNameList;
    @NonNull
    public final TextView title;
    // binding variables
    @Bindable
    protected Asset mAsset;
    @Bindable
    protected String mImageUrl;
    @Bindable
    protected Boolean mIsSeries;
    @Bindable
    protected Boolean mIsAdded;
    @Bindable
    protected Drawable mMyListDrawable;

    /**
     * Stores each view in parameter order. Several parameters share a type (four
     * ConstraintLayouts, three FrameLayouts, three TextViews), so swapping two same-typed
     * arguments would still compile but wire the wrong view.
     */
    protected ActivitySponseredDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button btnMoreInfo, Button btnMyList, TextView description, ConstraintLayout detailsControls, ConstraintLayout detailsOverlay, FrameLayout frameRelatedContent, ImageView ivFavorite, ConstraintLayout layoutDetails, TextView metadata, ImageView progressBar, ConstraintLayout rootLayout, FrameLayout seasonsEpisodesFrame, FrameLayout snackbarFrame, ListView tabNameList, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnMoreInfo = btnMoreInfo;
        this.btnMyList = btnMyList;
        this.description = description;
        this.detailsControls = detailsControls;
        this.detailsOverlay = detailsOverlay;
        this.frameRelatedContent = frameRelatedContent;
        this.ivFavorite = ivFavorite;
        this.layoutDetails = layoutDetails;
        this.metadata = metadata;
        this.progressBar = progressBar;
        this.rootLayout = rootLayout;
        this.seasonsEpisodesFrame = seasonsEpisodesFrame;
        this.snackbarFrame = snackbarFrame;
        this.tabNameList = tabNameList;
        this.title = title;
    }

    /**
     * Setter and Getter for binding variables()
     */
    public abstract void setAsset(@Nullable Asset asset);

    /**
     * Abstract, like every setter here, so whether setting this value refreshes any view is left
     * to the concrete class.
     */
    public abstract void setIsAdded(@Nullable Boolean isAdded);

    /**
     * The getters return the stored field directly, null included when the value was never set.
     */
    @Nullable
    public Asset getAsset() {
        return mAsset;
    }

    public abstract void setImageUrl(@Nullable String imageUrl);

    @Nullable
    public String getImageUrl() {
        return mImageUrl;
    }

    public abstract void setIsSeries(@Nullable Boolean isSeries);

    @Nullable
    public Boolean getIsSeries() {
        return mIsSeries;
    }

    @Nullable
    public Boolean getIsAdded() {
        return mIsAdded;
    }

    @Nullable
    public Drawable getMyListDrawable() {
        return mMyListDrawable;
    }

    public abstract void setMyListDrawable(@Nullable Drawable myListDrawable);

    @NonNull
    public static ActivitySponseredDetailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Shorthand that supplies the library's default component to the four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySponseredDetailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates activity_sponsered_detail, adding it under root only when attachToRoot is true,
        // and returns its binding.
        return ViewDataBinding.<ActivitySponseredDetailBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.activity_sponsered_detail, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySponseredDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySponseredDetailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent and no attach, so the tree is returned detached.
        return ViewDataBinding.<ActivitySponseredDetailBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.activity_sponsered_detail, null, false, component);
    }

    public static ActivitySponseredDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySponseredDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view already inflated from this layout. The cast assumes the library maps this
        // layout id to this binding type.
        return (ActivitySponseredDetailBinding)bind(component, view, com.dalbenix.sott.R.layout.activity_sponsered_detail);
    }
}
