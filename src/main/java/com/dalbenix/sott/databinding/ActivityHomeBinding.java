/*
 * Gives typed access to the twenty-four views of the activity_home layout and declares four
 * bindable values: an image URL, an asset, a channel URL and a my-list drawable, whose setters a
 * subclass supplies. Each value is kept in a protected field that its getter returns directly.
 * Instances come from the inflate overloads, which inflate the layout, or from bind, which wraps a
 * view already inflated from it. Both paths end in the data binding library, which chooses the
 * concrete class for this layout.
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

public abstract class ActivityHomeBinding extends ViewDataBinding {
    @NonNull
    public final androidx.cardview.widget.CardView bannerImage;
    @NonNull
    public final android.widget.RelativeLayout biggerDrawerFrame;
    @NonNull
    public final android.widget.Button btnMyList;
    @NonNull
    public final android.widget.Button btnYes;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentFrame;
    @NonNull
    public final android.widget.TextView description;
    @NonNull
    public final android.widget.FrameLayout flGradientLayout;
    @NonNull
    public final android.widget.FrameLayout frameMenu;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideline;
    @NonNull
    public final android.widget.FrameLayout homeFragment;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView indicatorListView;
    @NonNull
    public final android.widget.ImageView ivBanner;
    @NonNull
    public final android.widget.ImageView ivFavorite;
    @NonNull
    public final android.widget.ImageView liveImage;
    @NonNull
    public final android.widget.RelativeLayout liveLayout;
    @NonNull
    public final android.widget.TextView liveTitle;
    @NonNull
    public final android.widget.GridView menuItems;
    @NonNull
    public final android.widget.TextView metadata;
    @NonNull
    public final android.widget.ImageView progressBar;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.FrameLayout snackbarFrame;
    @NonNull
    public final android.widget.ImageView sookaHeart;
    @NonNull
    public final android.widget.ImageView sookaLogo;
    @NonNull
    public final android.widget.TextView title;

    /**
     * Assigns each argument to the public field of the same name. Arguments of the same type, such
     * as the several ImageViews, TextViews or FrameLayouts, are matched only by position, so the
     * subclass must pass them in exactly this order.
     */
    protected ActivityHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.cardview.widget.CardView bannerImage, android.widget.RelativeLayout biggerDrawerFrame, android.widget.Button btnMyList, android.widget.Button btnYes, androidx.constraintlayout.widget.ConstraintLayout contentFrame, android.widget.TextView description, android.widget.FrameLayout flGradientLayout, android.widget.FrameLayout frameMenu, androidx.constraintlayout.widget.Guideline guideline, android.widget.FrameLayout homeFragment, androidx.recyclerview.widget.RecyclerView indicatorListView, android.widget.ImageView ivBanner, android.widget.ImageView ivFavorite, android.widget.ImageView liveImage, android.widget.RelativeLayout liveLayout, android.widget.TextView liveTitle, android.widget.GridView menuItems, android.widget.TextView metadata, android.widget.ImageView progressBar, androidx.constraintlayout.widget.ConstraintLayout rootLayout, android.widget.FrameLayout snackbarFrame, android.widget.ImageView sookaHeart, android.widget.ImageView sookaLogo, android.widget.TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerImage = bannerImage;
        this.biggerDrawerFrame = biggerDrawerFrame;
        this.btnMyList = btnMyList;
        this.btnYes = btnYes;
        this.contentFrame = contentFrame;
        this.description = description;
        this.flGradientLayout = flGradientLayout;
        this.frameMenu = frameMenu;
        this.guideline = guideline;
        this.homeFragment = homeFragment;
        this.indicatorListView = indicatorListView;
        this.ivBanner = ivBanner;
        this.ivFavorite = ivFavorite;
        this.liveImage = liveImage;
        this.liveLayout = liveLayout;
        this.liveTitle = liveTitle;
        this.menuItems = menuItems;
        this.metadata = metadata;
        this.progressBar = progressBar;
        this.rootLayout = rootLayout;
        this.snackbarFrame = snackbarFrame;
        this.sookaHeart = sookaHeart;
        this.sookaLogo = sookaLogo;
        this.title = title;
    }

    /**
     * Last value given to setImageUrl; the getter returns it as is, so it is null before any set.
     */
    @Bindable
    protected String mImageUrl;

    public abstract void setImageUrl(@Nullable String imageUrl);

    @Nullable
    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * Holds the asset by reference; the getter returns that same object rather than a copy.
     */
    @Bindable
    protected com.kaltura.client.types.Asset mAsset;

    /**
     * Abstract like the other three setters, so the subclass decides how a new value marks its
     * views for rebinding.
     */
    public abstract void setAsset(@Nullable com.kaltura.client.types.Asset asset);

    @Nullable
    public com.kaltura.client.types.Asset getAsset() {
        return mAsset;
    }

    @Bindable
    protected String mChannelUrl;

    public abstract void setChannelUrl(@Nullable String channelUrl);

    @Nullable
    public String getChannelUrl() {
        return mChannelUrl;
    }

    /**
     * Kept exactly as given, and null until set.
     */
    @Bindable
    protected android.graphics.drawable.Drawable mMyListDrawable;

    public abstract void setMyListDrawable(@Nullable android.graphics.drawable.Drawable myListDrawable);

    @Nullable
    public android.graphics.drawable.Drawable getMyListDrawable() {
        return mMyListDrawable;
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the library's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates activity_home by resource id, optionally into root; attachToRoot decides
        // whether the inflated view is added to that parent.
        return ViewDataBinding.<ActivityHomeBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.activity_home, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must place the returned
        // root view.
        return ViewDataBinding.<ActivityHomeBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.activity_home, null, false, component);
    }

    public static ActivityHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityHomeBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from activity_home instead of inflating a new one, and
        // casts the result to this class.
        return (ActivityHomeBinding)bind(component, view, com.dalbenix.sott.R.layout.activity_home);
    }
}
