/*
 * Binds the splash layout to a typed object whose one public field holds the layout's video view.
 * Each inflate and bind overload hands off to the data binding library. Inflate loads the layout
 * resource fresh, and bind attaches to a view that already holds it. The overloads without a
 * component argument pass the library's default component.
 */
package com.dalbenix.sott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ActivitySplashBinding extends ViewDataBinding {
    @NonNull
    public final VideoView splashVideoView;

    /**
     * Keeps the video view that the concrete class pulled from its slot array, and passes the
     * local field count through unchanged.
     */
    protected ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount
        , VideoView splashVideoView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.splashVideoView = splashVideoView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the splash layout resource, adding it to root only when attachToRoot is true,
        // and returns the binding object the library creates for it.
        return ViewDataBinding.<ActivitySplashBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.activity_splash, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Passes a null parent and false for attachToRoot, so the inflated tree comes back
        // detached.
        return ViewDataBinding.<ActivitySplashBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.activity_splash, null, false, component);
    }

    public static ActivitySplashBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySplashBinding bind(@NonNull View view, @Nullable Object component) {
        // Works on a view that already holds this layout. The cast relies on the library returning
        // the splash binding for this layout id.
        return (ActivitySplashBinding)bind(component, view, com.dalbenix.sott.R.layout.activity_splash);
    }
}
