/*
 * Typed view holder for the fragment_help layout, exposing a ListView and a title TextView. Every
 * static inflate and bind overload ends in ViewDataBinding with R.layout.fragment_help, and the
 * shorter ones fill in DataBindingUtil's default component. The concrete subclass finds the two
 * views.
 */
package com.dalbenix.sott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalbenix.sott.R;

public abstract class FragmentHelpBinding extends ViewDataBinding {
  @NonNull
  public final ListView helpList;

  @NonNull
  public final TextView title;

  /**
   * The subclass passes 0 for _localFieldCount, tracking no observable fields.
   */
  protected FragmentHelpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView helpList, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.helpList = helpList;
    this.title = title;
  }

  /**
   * With attachToRoot true the inflated layout is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHelpBinding>inflateInternal(inflater, R.layout.fragment_help, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and detached, so the caller must place the root.
   */
  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHelpBinding>inflateInternal(inflater, R.layout.fragment_help, null, false, component);
  }

  /**
   * Wraps an already inflated view of this layout and casts the result to this type.
   */
  public static FragmentHelpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHelpBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHelpBinding)bind(component, view, R.layout.fragment_help);
  }
}
