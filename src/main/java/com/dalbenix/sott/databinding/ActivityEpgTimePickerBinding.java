/*
 * Gives typed access to the activity_epg_time_picker layout, whose only exposed view is a
 * RecyclerView, and declares no bindable variables. Instances come from the inflate overloads,
 * which inflate the layout, or from bind, which wraps a view already inflated from it.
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

public abstract class ActivityEpgTimePickerBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView epgTimePickerRv;

    /**
     * Stores the RecyclerView passed by the subclass; the field is final, so it cannot be swapped
     * later.
     */
    protected ActivityEpgTimePickerBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView epgTimePickerRv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.epgTimePickerRv = epgTimePickerRv;
    }

    @NonNull
    public static ActivityEpgTimePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityEpgTimePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates by layout resource id; the library returns the binding class that matches that
        // layout.
        return ViewDataBinding.<ActivityEpgTimePickerBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.activity_epg_time_picker, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityEpgTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityEpgTimePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Null parent and no attach, so the caller receives a detached root view and must add it
        // itself.
        return ViewDataBinding.<ActivityEpgTimePickerBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.activity_epg_time_picker, null, false, component);
    }

    public static ActivityEpgTimePickerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityEpgTimePickerBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps an existing view from this layout instead of inflating a new one, and casts the
        // result to this class.
        return (ActivityEpgTimePickerBinding)bind(component, view, com.dalbenix.sott.R.layout.activity_epg_time_picker);
    }
}
