/*
 * Gives typed access to the root view of the indicator_item layout, either by inflating that
 * layout or by attaching to a view already inflated from it. Each inflate or bind call without a
 * component argument fetches DataBindingUtil's default component and forwards it to the deprecated
 * overload that takes one. That overload hands R.layout.indicator_item to ViewDataBinding, which
 * builds the concrete binding and returns it as this abstract type.
 */
package com.dalbenix.sott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalbenix.sott.R;

public abstract class IndicatorItemBinding extends ViewDataBinding {
  /**
   * The root LinearLayout of the layout, stored once by the constructor and never reassigned.
   */
  @NonNull
  public final LinearLayout indicator;

  /**
   * Passes the component, root view and count of observed fields up to ViewDataBinding before
   * keeping the view reference.
   */
  protected IndicatorItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout indicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
  }

  @NonNull
  public static IndicatorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the new view is added to root; when it is false, root only
    // supplies layout parameters, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static IndicatorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IndicatorItemBinding>inflateInternal(inflater, R.layout.indicator_item, root, attachToRoot, component);
  }

  @NonNull
  public static IndicatorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static IndicatorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the new view is left detached and gets no parent layout parameters.
    return ViewDataBinding.<IndicatorItemBinding>inflateInternal(inflater, R.layout.indicator_item, null, false, component);
  }

  @NonNull
  public static IndicatorItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static IndicatorItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must already hold the indicator_item layout; the base bind result is cast to this
    // type.
    return (IndicatorItemBinding)bind(component, view, R.layout.indicator_item);
  }
}
