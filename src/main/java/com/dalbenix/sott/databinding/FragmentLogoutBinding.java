/*
 * Typed view holder for the fragment_logout layout, exposing three TextViews: cancel, okTv and
 * title. The static inflate overloads and bind all pass R.layout.fragment_logout to
 * ViewDataBinding, and the shorter ones substitute DataBindingUtil's default component. A subclass
 * constructor supplies the three views.
 */
package com.dalbenix.sott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalbenix.sott.R;

public abstract class FragmentLogoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView okTv;

  @NonNull
  public final TextView title;

  /**
   * _localFieldCount is the count of observed fields passed up to ViewDataBinding.
   */
  protected FragmentLogoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancel, TextView okTv, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.okTv = okTv;
    this.title = title;
  }

  /**
   * attachToRoot true adds the inflated layout to root; false lets root supply only layout
   * parameters.
   */
  @NonNull
  public static FragmentLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLogoutBinding>inflateInternal(inflater, R.layout.fragment_logout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and not attached; the caller must place the returned root.
   */
  @NonNull
  public static FragmentLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLogoutBinding>inflateInternal(inflater, R.layout.fragment_logout, null, false, component);
  }

  /**
   * Wraps an already inflated view of this layout with the default component and casts the result
   * to this type.
   */
  public static FragmentLogoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLogoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLogoutBinding)bind(component, view, R.layout.fragment_logout);
  }
}
