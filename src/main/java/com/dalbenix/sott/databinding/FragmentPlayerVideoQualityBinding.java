/*
 * Gives typed access to the one ListView, optionsList, in fragment_player_video_quality; there are
 * no bindable variables. Instances come from inflate, which builds the layout with or without a
 * parent, or from bind, which wraps a view already inflated from that layout. All overloads route
 * to ViewDataBinding with R.layout.fragment_player_video_quality. The ones without a component
 * argument supply DataBindingUtil's default component.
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

public abstract class FragmentPlayerVideoQualityBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ListView optionsList;

    /**
     * _localFieldCount goes straight to ViewDataBinding, and the list view is stored once as a
     * final field.
     */
    protected FragmentPlayerVideoQualityBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ListView optionsList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.optionsList = optionsList;
    }

    @NonNull
    public static FragmentPlayerVideoQualityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPlayerVideoQualityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the root is added to root; the binding is returned either way.
        return ViewDataBinding.<FragmentPlayerVideoQualityBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.fragment_player_video_quality, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentPlayerVideoQualityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPlayerVideoQualityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and not attached, so the caller must place the returned root view.
        return ViewDataBinding.<FragmentPlayerVideoQualityBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.fragment_player_video_quality, null, false, component);
    }

    public static FragmentPlayerVideoQualityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPlayerVideoQualityBinding bind(@NonNull View view, @Nullable Object component) {
        // The view's layout must be fragment_player_video_quality for the cast to hold.
        return (FragmentPlayerVideoQualityBinding)bind(component, view, com.dalbenix.sott.R.layout.fragment_player_video_quality);
    }
}
