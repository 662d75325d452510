/*
 * Binds the welcome layout: eight typed views and one bindable image URL. Callers create it
 * through inflate or bind and set the URL through the abstract setter. The concrete class applies
 * the URL to the splash screen image. The getter only returns the stored value.
 */
package com.dalbenix.sott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract base class for binding expressions
 */
public abstract class ActivityWelcomeBinding extends ViewDataBinding {
    /**
     * Each view field is assigned once, in the constructor, from the slot array built by the
     * concrete class.
     */
    @NonNull
    public final Button btnAnonymousLogin;
    @NonNull
    public final Button btnForceLogin;

    @NonNull
    public final Button btnLogin;
    @NonNull
    public final FrameLayout fragmentContainer;
    /**
     * A constraint guideline used for layout positioning.
     */
    @NonNull
    public final Guideline guideline2;
    /**
     * Typed as ImageView, not ProgressBar, so calling code can use only image view methods on it.
     */
    @NonNull
    public final ImageView progressBar;
    @NonNull
    public final FrameLayout snackbarFrame;
    @NonNull
    public final ImageView splashScreen;

    /**
     * Parameter order matters. There are three Buttons, two FrameLayouts and two ImageViews, so
     * swapping two same-typed arguments would compile but bind the wrong view.
     */
    protected ActivityWelcomeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button btnAnonymousLogin, Button btnForceLogin, Button btnLogin, FrameLayout fragmentContainer, Guideline guideline2, ImageView progressBar, FrameLayout snackbarFrame, ImageView splashScreen) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAnonymousLogin = btnAnonymousLogin;
        this.btnForceLogin = btnForceLogin;
        this.btnLogin = btnLogin;
        this.fragmentContainer = fragmentContainer;
        this.guideline2 = guideline2;
        this.progressBar = progressBar;
        this.snackbarFrame = snackbarFrame;
        this.splashScreen = splashScreen;
    }
    /**
     * Written by the concrete setImageUrl; null until that runs.
     */
    @Bindable
    protected String mImageUrl;

    /**
     * Setter and Getter for binding variables()
     */
    public abstract void setImageUrl(@Nullable String imageUrl);

    /**
     * Returns the last stored URL, or null if none was set.
     */
    @Nullable
    public String getImageUrl() {
        return mImageUrl;
    }

    @NonNull
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Shorthand that supplies the library's default component to the four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates activity_welcome, adding it under root only when attachToRoot is true, and
        // returns its binding.
        return ViewDataBinding.<ActivityWelcomeBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.activity_welcome, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent, so the tree comes back detached.
        return ViewDataBinding.<ActivityWelcomeBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.activity_welcome, null, false, component);
    }

    public static ActivityWelcomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityWelcomeBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an already inflated welcome view. The cast assumes the library maps this layout id
        // to this binding type.
        return (ActivityWelcomeBinding)bind(component, view, com.dalbenix.sott.R.layout.activity_welcome);
    }
}
