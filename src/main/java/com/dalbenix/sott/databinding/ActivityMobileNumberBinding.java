/*
 * Declares the mobile number screen's binding: six public final references to its back button,
 * phone number field, login button, error text and two headings, plus static factories for
 * R.layout.activity_mobile_number. The constructor only stores the views handed to it by a
 * concrete subclass. The three-argument inflate, the one-argument inflate and bind(View) each pass
 * DataBindingUtil's default component to a deprecated overload, which calls ViewDataBinding's
 * inflateInternal or bind.
 */
package com.dalbenix.sott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalbenix.sott.R;

public abstract class ActivityMobileNumberBinding extends ViewDataBinding {


    public final ImageView backbutton;


    public final EditText etPhoneNumber;


    public final Button loginButton;


    public final TextView tvErrorMsg;


    public final TextView tvHeadingOne;


    public final TextView tvMobileNumber;


    protected ActivityMobileNumberBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView backbutton
        , EditText etPhoneNumber
        , Button loginButton
        , TextView tvErrorMsg
        , TextView tvHeadingOne
        , TextView tvMobileNumber
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backbutton = backbutton;
        this.etPhoneNumber = etPhoneNumber;
        this.loginButton = loginButton;
        this.tvErrorMsg = tvErrorMsg;
        this.tvHeadingOne = tvHeadingOne;
        this.tvMobileNumber = tvMobileNumber;
    }



    /**
     * attachToRoot decides whether the inflated root is added to root. A non-null root also
     * supplies the layout params for the new view.
     */
    public static ActivityMobileNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMobileNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ActivityMobileNumberBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_mobile_number, root, attachToRoot, bindingComponent);
    }


    public static ActivityMobileNumberBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMobileNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and no attaching, so the caller must place the returned root
        // view in a container itself.
        return (ActivityMobileNumberBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_mobile_number, null, false, bindingComponent);
    }

    public static ActivityMobileNumberBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMobileNumberBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps a view already inflated from this layout instead of inflating a new one, then
        // casts the base binding to this type.
        return (ActivityMobileNumberBinding)bind(bindingComponent, view, R.layout.activity_mobile_number);
    }



}
