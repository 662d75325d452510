/*
 * Gives typed access to the views of the activity_activation_code layout and declares two bindable
 * strings, an expiry time and an onboarding URL, whose setters a subclass supplies. Each string is
 * kept in a protected field that its getter returns directly. Callers get an instance from one of
 * the inflate overloads, which inflate the layout, or from bind, which wraps a view already
 * inflated from it. Both paths end in the data binding library, which picks the concrete class for
 * this layout.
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

public abstract class ActivityActivationCodeBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView activationCodeScreenQrcode;
    @NonNull
    public final android.widget.TextView code1;
    @NonNull
    public final android.widget.TextView code2;
    @NonNull
    public final android.widget.TextView code3;
    @NonNull
    public final android.widget.TextView code4;
    @NonNull
    public final android.widget.TextView code5;
    @NonNull
    public final android.widget.TextView code6;
    @NonNull
    public final android.widget.ImageView progressBar;

    /**
     * Stores the views passed by the subclass in the public final fields; the six TextViews are
     * told apart only by position, so passing them in another order would put a view in the wrong
     * field.
     */
    protected ActivityActivationCodeBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView activationCodeScreenQrcode, android.widget.TextView code1, android.widget.TextView code2, android.widget.TextView code3, android.widget.TextView code4, android.widget.TextView code5, android.widget.TextView code6, android.widget.ImageView progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activationCodeScreenQrcode = activationCodeScreenQrcode;
        this.code1 = code1;
        this.code2 = code2;
        this.code3 = code3;
        this.code4 = code4;
        this.code5 = code5;
        this.code6 = code6;
        this.progressBar = progressBar;
    }

    /**
     * Last value given to setExpiryTime; the getter returns it as is, so it is null before any
     * set.
     */
    @Bindable
    protected String mExpiryTime;

    public abstract void setExpiryTime(@Nullable String expiryTime);

    @Nullable
    public String getExpiryTime() {
        return mExpiryTime;
    }

    @Bindable
    protected String mOnboardingUrl;

    public abstract void setOnboardingUrl(@Nullable String onboardingUrl);

    @Nullable
    public String getOnboardingUrl() {
        return mOnboardingUrl;
    }

    @NonNull
    public static ActivityActivationCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the library's default component, so callers that never set one need not
        // pass it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityActivationCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates by layout resource id; attachToRoot decides whether the inflated view is added
        // to root.
        return ViewDataBinding.<ActivityActivationCodeBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.activity_activation_code, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityActivationCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityActivationCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the returned root view is detached and
        // the caller must add it to a hierarchy.
        return ViewDataBinding.<ActivityActivationCodeBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.activity_activation_code, null, false, component);
    }

    public static ActivityActivationCodeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityActivationCodeBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view that was already inflated from activity_activation_code instead of
        // inflating a new one, and casts the result to this class.
        return (ActivityActivationCodeBinding)bind(component, view, com.dalbenix.sott.R.layout.activity_activation_code);
    }
}
