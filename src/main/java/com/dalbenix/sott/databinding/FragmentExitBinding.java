/*
 * Typed view holder for the fragment_exit layout, exposing two buttons, a text view and the root
 * LinearLayout. Every static inflate and bind overload routes to ViewDataBinding with
 * R.layout.fragment_exit, and the shorter ones substitute DataBindingUtil's default component. The
 * concrete subclass supplies the four views.
 */
package com.dalbenix.sott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalbenix.sott.R;

public abstract class FragmentExitBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNo;

  @NonNull
  public final Button btnYes;

  @NonNull
  public final TextView exitTv;

  /**
   * Holds the layout's root view; the subclass passes its slot 0 here instead of keeping a
   * separate root field.
   */
  @NonNull
  public final LinearLayout noConnectionLayout;

  protected FragmentExitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnNo, Button btnYes, TextView exitTv, LinearLayout noConnectionLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.exitTv = exitTv;
    this.noConnectionLayout = noConnectionLayout;
  }

  /**
   * With attachToRoot true the inflated layout is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static FragmentExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentExitBinding>inflateInternal(inflater, R.layout.fragment_exit, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and detached, so the caller must attach the returned root.
   */
  @NonNull
  public static FragmentExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentExitBinding>inflateInternal(inflater, R.layout.fragment_exit, null, false, component);
  }

  /**
   * Wraps an already inflated view of this layout, using the default component, and casts the
   * result to this type.
   */
  public static FragmentExitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentExitBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentExitBinding)bind(component, view, R.layout.fragment_exit);
  }
}
