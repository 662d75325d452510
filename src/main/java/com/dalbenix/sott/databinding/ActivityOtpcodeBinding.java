/*
 * Holds typed references to seven views of the activity_otpcode layout and offers static factories
 * that inflate that layout or attach to an already inflated view. The inflate overloads without a
 * component argument fetch DataBindingUtil's default component and forward to the deprecated
 * overloads. Those overloads call ViewDataBinding.inflateInternal with the layout id. The two bind
 * overloads follow the same pattern through the base bind method.
 */
package com.dalbenix.sott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalbenix.sott.R;

/**
 * The fields are final and assigned once in the constructor, so a binding instance keeps the same
 * view references for its lifetime.
 */
public abstract class ActivityOtpcodeBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView backbutton;
    @NonNull
    public final com.dalbenix.sott.ui.login.OtpEditText etOtp;
    @NonNull
    public final android.widget.Button loginButton;
    @NonNull
    public final android.widget.Button resendPin;
    @NonNull
    public final android.widget.TextView tvErrorMsg;
    @NonNull
    public final android.widget.TextView tvHeadingOne;
    @NonNull
    public final android.widget.TextView tvHeadingTwo;
    /**
     * A subclass must pass the views in this parameter order. Three pairs of parameters share a
     * type, so a swapped pair of buttons or text views would still compile.
     */
    protected ActivityOtpcodeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView backbutton
        , com.dalbenix.sott.ui.login.OtpEditText etOtp
        , android.widget.Button loginButton
        , android.widget.Button resendPin
        , android.widget.TextView tvErrorMsg
        , android.widget.TextView tvHeadingOne
        , android.widget.TextView tvHeadingTwo
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backbutton = backbutton;
        this.etOtp = etOtp;
        this.loginButton = loginButton;
        this.resendPin = resendPin;
        this.tvErrorMsg = tvErrorMsg;
        this.tvHeadingOne = tvHeadingOne;
        this.tvHeadingTwo = tvHeadingTwo;
    }
    @NonNull
    public static ActivityOtpcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with the default component. attachToRoot decides whether the inflated layout is
        // added to root.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityOtpcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ActivityOtpcodeBinding>inflateInternal(inflater, R.layout.activity_otpcode, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityOtpcodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must place the root view
        // itself.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityOtpcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false, matching the one-argument overload.
        return androidx.databinding.ViewDataBinding.<ActivityOtpcodeBinding>inflateInternal(inflater, R.layout.activity_otpcode, null, false, component);
    }
    public static ActivityOtpcodeBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityOtpcodeBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts whatever the base bind returns for this layout id.
        return (ActivityOtpcodeBinding)bind(component, view, R.layout.activity_otpcode);
    }
}
