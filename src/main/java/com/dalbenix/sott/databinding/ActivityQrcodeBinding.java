/*
 * Gives typed access to the four views of the activity_qrcode layout: the backbutton and ivQrCode
 * images, the retryButton and the tvTimer text view. The layout declares no bindable variables.
 * Instances come from the inflate overloads or from bind on a view already inflated from this
 * layout.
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

public abstract class ActivityQrcodeBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView backbutton;
    @NonNull
    public final android.widget.ImageView ivQrCode;
    @NonNull
    public final android.widget.Button retryButton;
    @NonNull
    public final android.widget.TextView tvTimer;

    /**
     * Stores the four views in final fields. The two ImageViews are told apart only by position,
     * so the subclass must pass backbutton before ivQrCode.
     */
    protected ActivityQrcodeBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView backbutton, android.widget.ImageView ivQrCode, android.widget.Button retryButton, android.widget.TextView tvTimer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backbutton = backbutton;
        this.ivQrCode = ivQrCode;
        this.retryButton = retryButton;
        this.tvTimer = tvTimer;
    }

    @NonNull
    public static ActivityQrcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the library's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityQrcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates by layout resource id; attachToRoot decides whether the inflated view is added
        // to root.
        return ViewDataBinding.<ActivityQrcodeBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.activity_qrcode, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityQrcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attach, so the caller adds the returned root view itself.
        return ViewDataBinding.<ActivityQrcodeBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.activity_qrcode, null, false, component);
    }

    public static ActivityQrcodeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityQrcodeBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps an existing view from activity_qrcode instead of inflating one, and casts the
        // result to this class.
        return (ActivityQrcodeBinding)bind(component, view, com.dalbenix.sott.R.layout.activity_qrcode);
    }
}
