/*
 * Base binding for the icon_item layout, exposing its ImageView label and the underline view plus
 * one bindable MenuModel property. Callers obtain it through the inflate or bind factories, then
 * hand a model to setMenuModel, which the subclass implements to store it and refresh the views.
 * getMenuModel returns the last stored model, which may be null.
 */
package com.dalbenix.sott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class IconItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView label;
    @NonNull
    public final android.view.View underline;

    protected IconItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView label, android.view.View underline) {
        super(_bindingComponent, _root, _localFieldCount);
        this.label = label;
        this.underline = underline;
    }

    @Bindable
    protected com.dalbenix.sott.models.MenuModel mMenuModel;

    /**
     * The implementation in this document stores the model, marks it dirty and schedules a rebind.
     */
    public abstract void setMenuModel(@Nullable com.dalbenix.sott.models.MenuModel menuModel);

    @Nullable
    public com.dalbenix.sott.models.MenuModel getMenuModel() {
        return mMenuModel;
    }

    @NonNull
    public static IconItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static IconItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.icon_item and returns the binding for its root; the overloads without
        // a component pass DataBindingUtil's default.
        return ViewDataBinding.<IconItemBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.icon_item, root, attachToRoot, component);
    }

    @NonNull
    public static IconItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static IconItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<IconItemBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.icon_item, null, false, component);
    }

    public static IconItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static IconItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from icon_item.
        return (IconItemBinding)bind(component, view, com.dalbenix.sott.R.layout.icon_item);
    }
}
