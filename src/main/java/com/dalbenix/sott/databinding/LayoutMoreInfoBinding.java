/*
 * Declares the typed view handles of the more-info layout and three bindable properties: an Asset,
 * a series flag and an image URL. It also provides static factories that inflate or bind
 * R.layout.layout_more_info through ViewDataBinding and cast the result to this type. The abstract
 * setters are implemented by a subclass, which turns the stored values into updates of the title,
 * description, metadata and image views. The duration, subtitle, cast and director rows are public
 * final fields, and the subclass writes none of them.
 */
package com.dalbenix.sott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kaltura.client.types.Asset;
import com.dalbenix.sott.R;

public abstract class LayoutMoreInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final TextView cast;

  @NonNull
  public final TextView castValue;

  @NonNull
  public final TextView contentDuration;

  @NonNull
  public final TextView contentDurationValue;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView director;

  @NonNull
  public final TextView directorValue;

  /**
   * These are the row containers for cast, content duration, directors and subtitle. Nothing in
   * this binding changes their content or visibility.
   */
  @NonNull
  public final LinearLayout layoutCast;

  @NonNull
  public final LinearLayout layoutContentDuration;

  @NonNull
  public final LinearLayout layoutDirectors;

  @NonNull
  public final LinearLayout layoutSubtitle;

  @NonNull
  public final TextView metadata;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView subtitleValue;

  @NonNull
  public final TextView title;

  /**
   * These are the bindable backing fields. Each getter returns the last stored value, which is
   * null before any setter runs.
   */
  @Bindable
  protected Asset mAsset;

  /**
   * The subclass setter stores this value, but it is never read when the views are updated.
   */
  @Bindable
  protected Boolean mIsSeries;

  @Bindable
  protected String mImageUrl;

  /**
   * The subclass passes in the views it has already found. This constructor only stores them, so
   * the handles are fixed for the life of the binding.
   */
  protected LayoutMoreInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnBack, TextView cast, TextView castValue, TextView contentDuration,
      TextView contentDurationValue, TextView description, TextView director,
      TextView directorValue, LinearLayout layoutCast, LinearLayout layoutContentDuration,
      LinearLayout layoutDirectors, LinearLayout layoutSubtitle, TextView metadata,
      ScrollView scrollView, TextView subtitle, TextView subtitleValue, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.cast = cast;
    this.castValue = castValue;
    this.contentDuration = contentDuration;
    this.contentDurationValue = contentDurationValue;
    this.description = description;
    this.director = director;
    this.directorValue = directorValue;
    this.layoutCast = layoutCast;
    this.layoutContentDuration = layoutContentDuration;
    this.layoutDirectors = layoutDirectors;
    this.layoutSubtitle = layoutSubtitle;
    this.metadata = metadata;
    this.scrollView = scrollView;
    this.subtitle = subtitle;
    this.subtitleValue = subtitleValue;
    this.title = title;
  }

  public abstract void setAsset(@Nullable Asset asset);

  @Nullable
  public Asset getAsset() {
    return mAsset;
  }

  public abstract void setIsSeries(@Nullable Boolean isSeries);

  @Nullable
  public Boolean getIsSeries() {
    return mIsSeries;
  }

  public abstract void setImageUrl(@Nullable String imageUrl);

  @Nullable
  public String getImageUrl() {
    return mImageUrl;
  }

  /**
   * This uses the default binding component. With attachToRoot false, the root only supplies
   * layout params.
   */
  @NonNull
  public static LayoutMoreInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMoreInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates layout_more_info and returns its binding, cast to this type.
    return ViewDataBinding.<LayoutMoreInfoBinding>inflateInternal(inflater, R.layout.layout_more_info, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMoreInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // This passes no parent, so the inflated root stays detached and gets no container layout
    // params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMoreInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root and false attachToRoot make this the detached form of the four-argument
    // inflate.
    return ViewDataBinding.<LayoutMoreInfoBinding>inflateInternal(inflater, R.layout.layout_more_info, null, false, component);
  }

  /**
   * The view is expected to be the root of an inflated layout_more_info. This overload supplies
   * the default component.
   */
  public static LayoutMoreInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMoreInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // This delegates to ViewDataBinding's static bind with this layout's id, then casts the
    // result.
    return (LayoutMoreInfoBinding)bind(component, view, R.layout.layout_more_info);
  }
}
