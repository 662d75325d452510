/*
 * Typed holder for the search screen layout. It exposes two included keyboard bindings, a fragment
 * container and a search text view as final fields, set once by the subclass constructor. Every
 * inflate overload ends in inflateInternal with the activity_search layout. The bind overloads
 * wrap a view that is already inflated. Overloads without a component argument pass
 * DataBindingUtil's default component.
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

public abstract class ActivitySearchBinding extends ViewDataBinding {
    @NonNull
    public final com.dalbenix.sott.databinding.KeryboardAlphabetBinding alphabetKeyboard;
    @NonNull
    public final android.widget.FrameLayout fragmentContainer;
    @NonNull
    public final com.dalbenix.sott.databinding.NumberKeyboardBinding keyboardNumber;
    @NonNull
    public final android.widget.TextView search;

    /**
     * _localFieldCount is the number of observable fields this binding tracks; the implementation
     * passes 0.
     */
    protected ActivitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount, com.dalbenix.sott.databinding.KeryboardAlphabetBinding alphabetKeyboard, android.widget.FrameLayout fragmentContainer, com.dalbenix.sott.databinding.NumberKeyboardBinding keyboardNumber, android.widget.TextView search) {
        super(_bindingComponent, _root, _localFieldCount);
        this.alphabetKeyboard = alphabetKeyboard;
        this.fragmentContainer = fragmentContainer;
        this.keyboardNumber = keyboardNumber;
        this.search = search;
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates activity_search and returns its binding. With attachToRoot false, root only
        // supplies layout parameters and the view is not added to it.
        return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.activity_search, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the view is created detached and without
        // parent layout parameters.
        return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.activity_search, null, false, component);
    }

    public static ActivitySearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySearchBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding for a view already inflated from activity_search. The cast assumes
        // the view really comes from that layout.
        return (ActivitySearchBinding)bind(component, view, com.dalbenix.sott.R.layout.activity_search);
    }
}
