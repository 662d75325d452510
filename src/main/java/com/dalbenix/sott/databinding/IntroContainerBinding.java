/*
 * Gives typed access to four views of the intro_container layout: a FrameLayout, a Guideline and
 * two AppCompatImageViews. The binding comes either from inflating the layout or from attaching to
 * a view already inflated from it. Each call without a component argument fetches
 * DataBindingUtil's default component and forwards it to its deprecated overload. That overload
 * passes R.layout.intro_container to ViewDataBinding, which returns the concrete binding cast to
 * this abstract type.
 */
package com.dalbenix.sott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalbenix.sott.R;

public abstract class IntroContainerBinding extends ViewDataBinding {
  /**
   * The four view fields are final and are set once in the constructor, so they always point at
   * the views of the bound tree.
   */
  @NonNull
  public final FrameLayout frameCircleMask;

  @NonNull
  public final Guideline guide;

  @NonNull
  public final AppCompatImageView imageViewCircleMask;

  @NonNull
  public final AppCompatImageView imageViewIntro;

  /**
   * Passes the component, root view and observed-field count to ViewDataBinding, then stores each
   * view reference under its matching field.
   */
  protected IntroContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameCircleMask, Guideline guide, AppCompatImageView imageViewCircleMask,
      AppCompatImageView imageViewIntro) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameCircleMask = frameCircleMask;
    this.guide = guide;
    this.imageViewCircleMask = imageViewCircleMask;
    this.imageViewIntro = imageViewIntro;
  }

  @NonNull
  public static IntroContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static IntroContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IntroContainerBinding>inflateInternal(inflater, R.layout.intro_container, root, attachToRoot, component);
  }

  @NonNull
  public static IntroContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static IntroContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated view stays detached and gets no parent layout
    // parameters.
    return ViewDataBinding.<IntroContainerBinding>inflateInternal(inflater, R.layout.intro_container, null, false, component);
  }

  @NonNull
  public static IntroContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static IntroContainerBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view already inflated from intro_container; the base bind result is cast to this
    // type.
    return (IntroContainerBinding)bind(component, view, R.layout.intro_container);
  }
}
