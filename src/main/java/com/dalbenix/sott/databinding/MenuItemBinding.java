/*
 * Holds the view handles for one menu item layout: an icon, a label, a parent container and an
 * underline view. It also holds a bindable MenuModel and offers static factories that inflate or
 * bind R.layout.menu_item. Both inflation and binding go through ViewDataBinding, using the
 * default component unless one is passed, and the result is cast to this type. The getter reads
 * the stored model, and a subclass implements the setter.
 */
package com.dalbenix.sott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalbenix.sott.R;
import com.dalbenix.sott.models.MenuModel;

public abstract class MenuItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final LinearLayout menuParent;

  @NonNull
  public final View underline;

  /**
   * This is null until setMenuModel stores a model.
   */
  @Bindable
  protected MenuModel mMenuModel;

  /**
   * The subclass passes in the views it has already found. This constructor only stores them in
   * final fields.
   */
  protected MenuItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView label, LinearLayout menuParent, View underline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.label = label;
    this.menuParent = menuParent;
    this.underline = underline;
  }

  public abstract void setMenuModel(@Nullable MenuModel menuModel);

  @Nullable
  public MenuModel getMenuModel() {
    return mMenuModel;
  }

  /**
   * This uses the default binding component. With attachToRoot false, the root only supplies
   * layout params.
   */
  @NonNull
  public static MenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates menu_item and returns its binding, cast to this type.
    return ViewDataBinding.<MenuItemBinding>inflateInternal(inflater, R.layout.menu_item, root, attachToRoot, component);
  }

  @NonNull
  public static MenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This passes no parent, so the inflated item stays detached until the caller adds it to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MenuItemBinding>inflateInternal(inflater, R.layout.menu_item, null, false, component);
  }

  /**
   * The view is expected to be the root of an inflated menu_item. This overload supplies the
   * default component.
   */
  public static MenuItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MenuItemBinding bind(@NonNull View view, @Nullable Object component) {
    // This delegates to ViewDataBinding's static bind with this layout's id, then casts the
    // result.
    return (MenuItemBinding)bind(component, view, R.layout.menu_item);
  }
}
