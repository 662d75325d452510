/*
 * Gives typed access to two TextViews and the root ConstraintLayout of the item_epg_time_picker
 * layout. The binding comes either from inflating the layout or from attaching to a view already
 * inflated from it. Each call without a component argument fetches DataBindingUtil's default
 * component and forwards it to its deprecated overload. That overload passes
 * R.layout.item_epg_time_picker to ViewDataBinding, which returns the concrete binding cast to
 * this abstract type.
 */
package com.dalbenix.sott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalbenix.sott.R;

public abstract class ItemEpgTimePickerBinding extends ViewDataBinding {
  @NonNull
  public final TextView dateDisplayTv;

  @NonNull
  public final TextView dateTv;

  /**
   * The ConstraintLayout that the concrete binding passes in from the layout's root slot.
   */
  @NonNull
  public final ConstraintLayout epgTimePickerCl;

  /**
   * Forwards the component, root and observed-field count to ViewDataBinding, then stores the
   * three view references, which never change afterward.
   */
  protected ItemEpgTimePickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dateDisplayTv, TextView dateTv, ConstraintLayout epgTimePickerCl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateDisplayTv = dateDisplayTv;
    this.dateTv = dateTv;
    this.epgTimePickerCl = epgTimePickerCl;
  }

  @NonNull
  public static ItemEpgTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the view joins root; with false, root only lends layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ItemEpgTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemEpgTimePickerBinding>inflateInternal(inflater, R.layout.item_epg_time_picker, root, attachToRoot, component);
  }

  @NonNull
  public static ItemEpgTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ItemEpgTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the view is detached and gets no parent layout parameters.
    return ViewDataBinding.<ItemEpgTimePickerBinding>inflateInternal(inflater, R.layout.item_epg_time_picker, null, false, component);
  }

  @NonNull
  public static ItemEpgTimePickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ItemEpgTimePickerBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view already inflated from item_epg_time_picker; the base bind result is cast to
    // this type.
    return (ItemEpgTimePickerBinding)bind(component, view, R.layout.item_epg_time_picker);
  }
}
