/*
 * Declares the binding for the resizable asset card layout. It holds final references to the
 * card's child views and one bindable image URL. Static inflate and bind factories all resolve to
 * the resizable_asset_card_view layout resource. The subclass supplies setImageUrl and the binding
 * logic, so callers get an instance from a factory and then set the URL.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalbenix.sott.R;

public abstract class ResizableAssetCardViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView billingImage;

  @NonNull
  public final ConstraintLayout clSizingContainer;

  @NonNull
  public final CardView cvAssetCard;

  @NonNull
  public final FrameLayout imageviewBorder;

  @NonNull
  public final FrameLayout imageviewItem;

  @NonNull
  public final ImageView imgViewCard;

  @NonNull
  public final CardView layoutSeeMore;

  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final FrameLayout shadowBg;

  @NonNull
  public final TextView tvExclusiveTag;

  @NonNull
  public final TextView txtProgramTime;

  @NonNull
  public final TextView txtTitle;

  /**
   * Current image URL. setImageUrl writes it, getImageUrl reads it, and the subclass reads it when
   * it rebinds the card image.
   */
  @Bindable
  protected String mImageUrl;

  /**
   * Receives views the subclass has already located, in the same order as the fields.
   * _localFieldCount is the number of observable fields the binding tracks, and the subclass
   * passes 0.
   */
  protected ResizableAssetCardViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView billingImage, ConstraintLayout clSizingContainer, CardView cvAssetCard,
      FrameLayout imageviewBorder, FrameLayout imageviewItem, ImageView imgViewCard,
      CardView layoutSeeMore, SeekBar progressBar, FrameLayout shadowBg, TextView tvExclusiveTag,
      TextView txtProgramTime, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.billingImage = billingImage;
    this.clSizingContainer = clSizingContainer;
    this.cvAssetCard = cvAssetCard;
    this.imageviewBorder = imageviewBorder;
    this.imageviewItem = imageviewItem;
    this.imgViewCard = imgViewCard;
    this.layoutSeeMore = layoutSeeMore;
    this.progressBar = progressBar;
    this.shadowBg = shadowBg;
    this.tvExclusiveTag = tvExclusiveTag;
    this.txtProgramTime = txtProgramTime;
    this.txtTitle = txtTitle;
  }

  /**
   * The subclass implements this by storing the URL, marking it changed and scheduling a rebind.
   */
  public abstract void setImageUrl(@Nullable String imageUrl);

  @Nullable
  public String getImageUrl() {
    return mImageUrl;
  }

  @NonNull
  public static ResizableAssetCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component to the overload below, which does the actual
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ResizableAssetCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates resizable_asset_card_view and returns its binding. When attachToRoot is false, the
    // parent only supplies layout parameters and the view is not added to it.
    return ViewDataBinding.<ResizableAssetCardViewBinding>inflateInternal(inflater, R.layout.resizable_asset_card_view, root, attachToRoot, component);
  }

  @NonNull
  public static ResizableAssetCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ResizableAssetCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root view is detached and gets no layout
    // parameters from a parent.
    return ViewDataBinding.<ResizableAssetCardViewBinding>inflateInternal(inflater, R.layout.resizable_asset_card_view, null, false, component);
  }

  public static ResizableAssetCardViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ResizableAssetCardViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from resizable_asset_card_view instead of inflating a new one.
    return (ResizableAssetCardViewBinding)bind(component, view, R.layout.resizable_asset_card_view);
  }
}
