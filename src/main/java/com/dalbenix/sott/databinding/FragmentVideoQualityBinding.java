/*
 * Base binding for the video quality layout, holding its one exposed view, the list videoList, and
 * the static factories that inflate or bind that layout. A subclass fills videoList through the
 * protected constructor. Each inflate and bind overload without a component argument forwards
 * DataBindingUtil's default component to the overload that takes one.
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

public abstract class FragmentVideoQualityBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ListView videoList;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks; the subclass in
     * this document passes 0.
     */
    protected FragmentVideoQualityBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ListView videoList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.videoList = videoList;
    }

    @NonNull
    public static FragmentVideoQualityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentVideoQualityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.fragment_video_quality under root, attaching it when
        // attachToRoot is true, and returns the binding for the new view.
        return ViewDataBinding.<FragmentVideoQualityBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.fragment_video_quality, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentVideoQualityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentVideoQualityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the four-argument form but with no parent and no attachment.
        return ViewDataBinding.<FragmentVideoQualityBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.fragment_video_quality, null, false, component);
    }

    public static FragmentVideoQualityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentVideoQualityBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from fragment_video_quality in a binding.
        return (FragmentVideoQualityBinding)bind(component, view, com.dalbenix.sott.R.layout.fragment_video_quality);
    }
}
