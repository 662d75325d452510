/*
 * Declares the movie details screen's binding: nineteen public final view references, five
 * @Bindable data fields (image URL, series flag, added flag, asset and a my-list drawable) with
 * getters and abstract setters, and static factories for R.layout.activity_movie_details. The
 * constructor only stores the views passed to it. A caller inflates or binds through the static
 * methods, then supplies data through the setters, which a concrete subclass implements. Each
 * getter returns its protected field as last stored, or null before any store.
 */
package com.dalbenix.sott.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kaltura.client.types.Asset;
import com.dalbenix.sott.R;

public abstract class ActivityMovieDetailsBinding extends ViewDataBinding {


    public final Button btnMoreInfo;


    public final Button btnMyList;


    public final CheckBox btnRelated;


    public final Button btnRemindMe;


    public final Button btnShows;


    public final CheckBox btnTrailer;


    public final Button btnWatchNow;


    public final TextView description;


    public final ConstraintLayout detailsControls;


    public final ConstraintLayout detailsOverlay;


    public final FrameLayout frameRelatedContent;


    public final ImageView ivFavorite;


    public final ConstraintLayout layoutDetails;


    public final TextView metadata;


    public final ImageView progressBar;


    public final ConstraintLayout rootLayout;


    public final FrameLayout seasonsEpisodesFrame;


    public final FrameLayout snackbarFrame;


    public final TextView title;

    @Bindable
    protected String mImageUrl;
    /**
     * A boxed Boolean, so null is a third state next to true and false, and unboxing it directly
     * would throw.
     */
    @Bindable
    protected Boolean mIsSeries;
    /**
     * Also a boxed Boolean, so a caller reading getIsAdded must handle null.
     */
    @Bindable
    protected Boolean mIsAdded;
    @Bindable
    protected Asset mAsset;
    @Bindable
    protected Drawable mMyListDrawable;

    protected ActivityMovieDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button btnMoreInfo
        , Button btnMyList
        , CheckBox btnRelated
        , Button btnRemindMe
        , Button btnShows
        , CheckBox btnTrailer
        , Button btnWatchNow
        , TextView description
        , ConstraintLayout detailsControls
        , ConstraintLayout detailsOverlay
        , FrameLayout frameRelatedContent
        , ImageView ivFavorite
        , ConstraintLayout layoutDetails
        , TextView metadata
        , ImageView progressBar
        , ConstraintLayout rootLayout
        , FrameLayout seasonsEpisodesFrame
        , FrameLayout snackbarFrame
        , TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnMoreInfo = btnMoreInfo;
        this.btnMyList = btnMyList;
        this.btnRelated = btnRelated;
        this.btnRemindMe = btnRemindMe;
        this.btnShows = btnShows;
        this.btnTrailer = btnTrailer;
        this.btnWatchNow = btnWatchNow;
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
        this.title = title;
    }
    /**
     * getImageUrl returns mImageUrl directly, so it reflects only what a setter stored, not what
     * any view shows.
     */
    public abstract void setImageUrl(@Nullable String ImageUrl);
    @Nullable
    public String getImageUrl() {
        return mImageUrl;
    }
    /**
     * getIsSeries may return null as well as true or false.
     */
    public abstract void setIsSeries(@Nullable Boolean IsSeries);
    @Nullable
    public Boolean getIsSeries() {
        return mIsSeries;
    }
    public abstract void setIsAdded(@Nullable Boolean IsAdded);
    @Nullable
    public Boolean getIsAdded() {
        return mIsAdded;
    }
    /**
     * The getter returns the same Asset reference that was stored, not a copy.
     */
    public abstract void setAsset(@Nullable Asset Asset);
    @Nullable
    public Asset getAsset() {
        return mAsset;
    }
    public abstract void setMyListDrawable(@Nullable Drawable MyListDrawable);
    @Nullable
    public Drawable getMyListDrawable() {
        return mMyListDrawable;
    }



    /**
     * Delegates with DataBindingUtil.getDefaultComponent() as the binding component.
     */
    public static ActivityMovieDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMovieDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast is needed because inflateInternal returns the base ViewDataBinding type.
        return (ActivityMovieDetailsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_movie_details, root, attachToRoot, bindingComponent);
    }


    public static ActivityMovieDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMovieDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent and attachToRoot false, so the caller must add the returned root
        // view to a container itself.
        return (ActivityMovieDetailsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_movie_details, null, false, bindingComponent);
    }

    public static ActivityMovieDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMovieDetailsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds a view already inflated from activity_movie_details instead of creating a new one.
        return (ActivityMovieDetailsBinding)bind(bindingComponent, view, R.layout.activity_movie_details);
    }



}
