/*
 * Exposes the single ListView of the fragment_manage_devices layout as a typed field; there are no
 * bindable variables. The static inflate overloads build the layout, and bind wraps a view that is
 * already inflated. All of them resolve through ViewDataBinding using
 * R.layout.fragment_manage_devices, and the variants without a component argument pass the default
 * component from DataBindingUtil. Subclasses pass the ListView to the protected constructor, which
 * stores it once.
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

public abstract class FragmentManageDevicesBinding extends ViewDataBinding {
    /**
     * Never reassigned after construction; it refers to the list view found in the layout when the
     * binding was created.
     */
    @NonNull
    public final android.widget.ListView managedeviceList;

    protected FragmentManageDevicesBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ListView managedeviceList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.managedeviceList = managedeviceList;
    }

    @NonNull
    public static FragmentManageDevicesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentManageDevicesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the inflated layout is added to root; with a null root it is
        // inflated standalone.
        return ViewDataBinding.<FragmentManageDevicesBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.fragment_manage_devices, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentManageDevicesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentManageDevicesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the caller adds the returned root view to a container.
        return ViewDataBinding.<FragmentManageDevicesBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.fragment_manage_devices, null, false, component);
    }

    public static FragmentManageDevicesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentManageDevicesBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a fragment_manage_devices layout for this cast to succeed.
        return (FragmentManageDevicesBinding)bind(component, view, com.dalbenix.sott.R.layout.fragment_manage_devices);
    }
}
