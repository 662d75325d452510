/*
 * Declares the typed view holder for the QR layout: four views fixed at construction, plus static
 * inflate and bind entry points that all resolve to R.layout.fragment_qr. The inflate overloads
 * that take no component pass DataBindingUtil's default component to their deprecated
 * counterparts, which inflate through the base class.
 */
package com.dalbenix.sott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalbenix.sott.R;

public abstract class FragmentQrBinding extends ViewDataBinding {
  @NonNull
  public final TextView msgtext;

  @NonNull
  public final ImageView qrcode;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView title;

  /**
   * Subclasses pass the views in the order msgtext, qrcode, rootLayout, title; the fields are
   * final, so the views cannot be swapped later.
   */
  protected FragmentQrBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView msgtext, ImageView qrcode, ConstraintLayout rootLayout, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.msgtext = msgtext;
    this.qrcode = qrcode;
    this.rootLayout = rootLayout;
    this.title = title;
  }

  @NonNull
  public static FragmentQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentQrBinding>inflateInternal(inflater, R.layout.fragment_qr, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToParent false, the inflated root comes back detached, and the
    // caller must add it to a view hierarchy.
    return ViewDataBinding.<FragmentQrBinding>inflateInternal(inflater, R.layout.fragment_qr, null, false, component);
  }

  public static FragmentQrBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentQrBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated; the layout id tells the base class which binding to
    // build for it.
    return (FragmentQrBinding)bind(component, view, R.layout.fragment_qr);
  }
}
