/*
 * Typed view holder for the fragment_language_settings layout, exposing a ListView and a title
 * TextView. Every inflate and bind overload ends in ViewDataBinding with
 * R.layout.fragment_language_settings, and the shorter ones fill in DataBindingUtil's default
 * component. The concrete subclass finds both views by id.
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

public abstract class FragmentLanguageSettingsBinding extends ViewDataBinding {
  @NonNull
  public final ListView languagesettingList;

  @NonNull
  public final TextView title;

  /**
   * _localFieldCount counts observed fields; the subclass passes 0.
   */
  protected FragmentLanguageSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ListView languagesettingList, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.languagesettingList = languagesettingList;
    this.title = title;
  }

  /**
   * With attachToRoot true the layout is added to root; with false, root only supplies layout
   * parameters for the new views.
   */
  @NonNull
  public static FragmentLanguageSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLanguageSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLanguageSettingsBinding>inflateInternal(inflater, R.layout.fragment_language_settings, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and detached; the caller must place the returned root.
   */
  @NonNull
  public static FragmentLanguageSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLanguageSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLanguageSettingsBinding>inflateInternal(inflater, R.layout.fragment_language_settings, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component, and casts the
   * result to this type.
   */
  public static FragmentLanguageSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLanguageSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLanguageSettingsBinding)bind(component, view, R.layout.fragment_language_settings);
  }
}
