/*
 * Base binding for the no_connection layout, exposing its three buttons (btnExit, btnMoreDetails,
 * btnTryAgain) and one bindable string, mExpiryTime. A subclass supplies the button views through
 * the protected constructor and implements setExpiryTime to refresh the text built from that
 * value. The static inflate and bind overloads resolve the no_connection layout, and those without
 * a component use DataBindingUtil's default.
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

public abstract class NoConnectionBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnExit;
    @NonNull
    public final android.widget.Button btnMoreDetails;
    @NonNull
    public final android.widget.Button btnTryAgain;

    protected NoConnectionBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button btnExit, android.widget.Button btnMoreDetails, android.widget.Button btnTryAgain) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnExit = btnExit;
        this.btnMoreDetails = btnMoreDetails;
        this.btnTryAgain = btnTryAgain;
    }

    /**
     * Holds the last value given to setExpiryTime; it is null until one is set, and getExpiryTime
     * returns it unchanged.
     */
    @Bindable
    protected String mExpiryTime;

    /**
     * The subclass in this document also reaches this setter through setVariable with id 10.
     */
    public abstract void setExpiryTime(@Nullable String expiryTime);

    @Nullable
    public String getExpiryTime() {
        return mExpiryTime;
    }

    @NonNull
    public static NoConnectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NoConnectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates no_connection under root, attaching it when attachToRoot is
        // true, and returns the binding for the new view.
        return ViewDataBinding.<NoConnectionBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.no_connection, root, attachToRoot, component);
    }

    @NonNull
    public static NoConnectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NoConnectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the four-argument form but with no parent and no attachment.
        return ViewDataBinding.<NoConnectionBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.no_connection, null, false, component);
    }

    public static NoConnectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NoConnectionBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from no_connection.
        return (NoConnectionBinding)bind(component, view, com.dalbenix.sott.R.layout.no_connection);
    }
}
