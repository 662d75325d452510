/*
 * Declares the views and five bindable values of the linear-details screen (the current and next
 * Asset, their image URLs, and a channel URL), plus static factories that inflate or attach to
 * activity_linear_details. Getters read the protected fields directly, while the setters are
 * abstract, so a concrete subclass stores each value and updates the views. Callers obtain an
 * instance through inflate or bind and then call the setters.
 */
package com.dalbenix.sott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kaltura.client.types.Asset;
import com.dalbenix.sott.R;

public abstract class ActivityLinearDetailsBinding extends ViewDataBinding {
  /**
   * Each view field is final and assigned once in the constructor, so these references stay fixed
   * for the life of the binding.
   */
  @NonNull
  public final TextView becomeVip;

  @NonNull
  public final CardView cardViewPlayer;

  @NonNull
  public final TextView description;

  @NonNull
  public final FrameLayout frameBlur;

  @NonNull
  public final RelativeLayout frameCalendar;

  @NonNull
  public final FrameLayout frameEpg;

  @NonNull
  public final FrameLayout frameRoot;

  @NonNull
  public final ImageView imageCard;

  @NonNull
  public final ImageView imgChannelLogo;

  @NonNull
  public final ImageView imgNextProgram;

  @NonNull
  public final Button layoutCalendar;

  @NonNull
  public final TextView metadata;

  @NonNull
  public final ImageView progressBar;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout snackbarFrame;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView txtComingUp;

  @NonNull
  public final TextView txtDescriptionNextProgram;

  @NonNull
  public final TextView txtNowShowing;

  @NonNull
  public final TextView txtTimeNextProgram;

  @NonNull
  public final TextView txtTitleNextProgram;

  /**
   * Typed as a plain View, so no widget-specific methods are available on it.
   */
  @NonNull
  public final View viewDivider;

  /**
   * These values are written by the subclass setters; the getters below return them as stored,
   * which is null until a setter stores one.
   */
  @Bindable
  protected String mImageUrl;

  @Bindable
  protected Asset mAsset;

  @Bindable
  protected String mNextImageUrl;

  /**
   * Kept separate from mAsset, with its own setter and getter.
   */
  @Bindable
  protected Asset mNextAsset;

  @Bindable
  protected String mChannelUrl;

  /**
   * The parameters follow the alphabetical order of the field names, and a subclass must pass its
   * mapped views in exactly this order.
   */
  protected ActivityLinearDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView becomeVip, CardView cardViewPlayer, TextView description, FrameLayout frameBlur,
      RelativeLayout frameCalendar, FrameLayout frameEpg, FrameLayout frameRoot, ImageView imageCard,
      ImageView imgChannelLogo, ImageView imgNextProgram, Button layoutCalendar, TextView metadata,
      ImageView progressBar, ConstraintLayout rootLayout, FrameLayout snackbarFrame, TextView title,
      TextView txtComingUp, TextView txtDescriptionNextProgram, TextView txtNowShowing,
      TextView txtTimeNextProgram, TextView txtTitleNextProgram, View viewDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.becomeVip = becomeVip;
    this.cardViewPlayer = cardViewPlayer;
    this.description = description;
    this.frameBlur = frameBlur;
    this.frameCalendar = frameCalendar;
    this.frameEpg = frameEpg;
    this.frameRoot = frameRoot;
    this.imageCard = imageCard;
    this.imgChannelLogo = imgChannelLogo;
    this.imgNextProgram = imgNextProgram;
    this.layoutCalendar = layoutCalendar;
    this.metadata = metadata;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
    this.snackbarFrame = snackbarFrame;
    this.title = title;
    this.txtComingUp = txtComingUp;
    this.txtDescriptionNextProgram = txtDescriptionNextProgram;
    this.txtNowShowing = txtNowShowing;
    this.txtTimeNextProgram = txtTimeNextProgram;
    this.txtTitleNextProgram = txtTitleNextProgram;
    this.viewDivider = viewDivider;
  }

  /**
   * Abstract, so each concrete binding decides how storing an image URL marks and updates its
   * views.
   */
  public abstract void setImageUrl(@Nullable String ImageUrl);

  /**
   * Returns mImageUrl as it stands, without triggering any binding work.
   */
  public String getImageUrl() {
    return mImageUrl;
  }

  public abstract void setAsset(@Nullable Asset Asset);

  public Asset getAsset() {
    return mAsset;
  }

  public abstract void setNextImageUrl(@Nullable String NextImageUrl);

  public String getNextImageUrl() {
    return mNextImageUrl;
  }

  public abstract void setNextAsset(@Nullable Asset NextAsset);

  public Asset getNextAsset() {
    return mNextAsset;
  }

  public abstract void setChannelUrl(@Nullable String ChannelUrl);

  public String getChannelUrl() {
    return mChannelUrl;
  }

  /**
   * Delegates with the default component from DataBindingUtil.
   */
  @NonNull
  public static ActivityLinearDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate path ends here or in the overload below, calling inflateInternal with the
   * activity_linear_details layout id.
   */
  @NonNull
  @Deprecated
  public static ActivityLinearDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLinearDetailsBinding>inflateInternal(inflater, R.layout.activity_linear_details, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with a null parent and attachToRoot false.
   */
  @NonNull
  public static ActivityLinearDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLinearDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLinearDetailsBinding>inflateInternal(inflater, R.layout.activity_linear_details, null, false, component);
  }

  public static ActivityLinearDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result of the base-class bind for activity_linear_details to this binding type.
   */
  @Deprecated
  public static ActivityLinearDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLinearDetailsBinding)bind(component, view, R.layout.activity_linear_details);
  }
}
