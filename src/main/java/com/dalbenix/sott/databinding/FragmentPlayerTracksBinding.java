/*
 * Gives typed access to the four views of fragment_player_tracks: an audio header and list, and a
 * text header and list. There are no bindable variables, so the class only stores view references
 * and offers ways to create a binding. inflate builds the layout, optionally under a parent, and
 * bind wraps an existing root; each path ends in ViewDataBinding with
 * R.layout.fragment_player_tracks. Overloads without a component argument pass DataBindingUtil's
 * default component.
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

public abstract class FragmentPlayerTracksBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView audioHeader;
    @NonNull
    public final android.widget.ListView audioList;
    @NonNull
    public final android.widget.TextView textHeader;
    @NonNull
    public final android.widget.ListView textList;

    /**
     * Arguments arrive in the same order as the fields: audioHeader, audioList, textHeader,
     * textList. Two pairs share a type, so swapped arguments would still compile but would bind
     * the wrong views.
     */
    protected FragmentPlayerTracksBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView audioHeader, android.widget.ListView audioList, android.widget.TextView textHeader, android.widget.ListView textList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.audioHeader = audioHeader;
        this.audioList = audioList;
        this.textHeader = textHeader;
        this.textList = textList;
    }

    @NonNull
    public static FragmentPlayerTracksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, with the default component filled in.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPlayerTracksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentPlayerTracksBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.fragment_player_tracks, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentPlayerTracksBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPlayerTracksBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the root view comes back unattached.
        return ViewDataBinding.<FragmentPlayerTracksBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.fragment_player_tracks, null, false, component);
    }

    public static FragmentPlayerTracksBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPlayerTracksBinding bind(@NonNull View view, @Nullable Object component) {
        // Works only on a view whose layout is fragment_player_tracks; the result is cast to this
        // type.
        return (FragmentPlayerTracksBinding)bind(component, view, com.dalbenix.sott.R.layout.fragment_player_tracks);
    }
}
