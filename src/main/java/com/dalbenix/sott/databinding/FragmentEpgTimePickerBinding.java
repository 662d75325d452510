/*
 * Gives typed access to the RecyclerView of the fragment_epg_time_picker layout. Every static
 * inflate and bind method passes R.layout.fragment_epg_time_picker to ViewDataBinding, and the
 * shorter overloads fill in DataBindingUtil's default component. The concrete subclass supplies
 * the view found for the field.
 */
package com.dalbenix.sott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenix.sott.R;

public abstract class FragmentEpgTimePickerBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView epgTimePickerRv;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the subclass passes
   * 0.
   */
  protected FragmentEpgTimePickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView epgTimePickerRv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.epgTimePickerRv = epgTimePickerRv;
  }

  @NonNull
  public static FragmentEpgTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEpgTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEpgTimePickerBinding>inflateInternal(inflater, R.layout.fragment_epg_time_picker, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root to a
   * view tree itself.
   */
  @NonNull
  public static FragmentEpgTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEpgTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEpgTimePickerBinding>inflateInternal(inflater, R.layout.fragment_epg_time_picker, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout, with the default component, instead of
   * inflating a new one.
   */
  public static FragmentEpgTimePickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEpgTimePickerBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentEpgTimePickerBinding)bind(component, view, R.layout.fragment_epg_time_picker);
  }
}
