/*
 * Declares the binding for the seekbar_thumbnail layout. It exposes the layout's single ImageView
 * and static factories that either inflate the layout or wrap an existing view. It has no bindable
 * variables, so callers work with the imageview field directly.
 */
package com.dalbenix.sott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalbenix.sott.R;

public abstract class SeekbarThumbnailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageview;

  protected SeekbarThumbnailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageview = imageview;
  }

  @NonNull
  public static SeekbarThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SeekbarThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, the parent only supplies layout parameters and the view is not
    // added to it.
    return ViewDataBinding.<SeekbarThumbnailBinding>inflateInternal(inflater, R.layout.seekbar_thumbnail, root, attachToRoot, component);
  }

  @NonNull
  public static SeekbarThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SeekbarThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root is detached.
    return ViewDataBinding.<SeekbarThumbnailBinding>inflateInternal(inflater, R.layout.seekbar_thumbnail, null, false, component);
  }

  public static SeekbarThumbnailBinding bind(@NonNull View view) {
    // Supplies the default binding component to the overload that does the wrapping.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SeekbarThumbnailBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from seekbar_thumbnail without inflating it again.
    return (SeekbarThumbnailBinding)bind(component, view, R.layout.seekbar_thumbnail);
  }
}
