/*
 * Base binding for the number_keyboard layout, exposing twenty-four views: the back TextView
 * buttonBack, the ConstraintLayout ll1, ten digit TextViews tv0 to tv9 and twelve further
 * TextViews from tvABC to tvUnderscore. It also declares two bindable listener properties, a
 * View.OnClickListener and a View.OnFocusChangeListener, whose setters a subclass must implement.
 * Code obtains an instance through inflate or bind, then reads the public view fields or sets the
 * listeners.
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

public abstract class NumberKeyboardBinding extends ViewDataBinding {
    /**
     * Every view field is final and assigned once in the constructor, so each reference stays the
     * same for the life of the binding.
     */
    @NonNull
    public final android.widget.TextView buttonBack;
    /**
     * ll1 is the only view field that is not a TextView.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout ll1;
    @NonNull
    public final android.widget.TextView tv0;
    @NonNull
    public final android.widget.TextView tv1;
    @NonNull
    public final android.widget.TextView tv2;
    @NonNull
    public final android.widget.TextView tv3;
    @NonNull
    public final android.widget.TextView tv4;
    @NonNull
    public final android.widget.TextView tv5;
    @NonNull
    public final android.widget.TextView tv6;
    @NonNull
    public final android.widget.TextView tv7;
    @NonNull
    public final android.widget.TextView tv8;
    @NonNull
    public final android.widget.TextView tv9;
    /**
     * tvABC through tvUnderscore are the twelve TextViews besides buttonBack and the digits.
     */
    @NonNull
    public final android.widget.TextView tvABC;
    @NonNull
    public final android.widget.TextView tvAmpersand;
    @NonNull
    public final android.widget.TextView tvAtTheRate;
    @NonNull
    public final android.widget.TextView tvColon;
    @NonNull
    public final android.widget.TextView tvDot;
    @NonNull
    public final android.widget.TextView tvExclamatory;
    @NonNull
    public final android.widget.TextView tvHash;
    @NonNull
    public final android.widget.TextView tvLeftbracket;
    @NonNull
    public final android.widget.TextView tvQoutes;
    @NonNull
    public final android.widget.TextView tvQuestionmark;
    @NonNull
    public final android.widget.TextView tvRightbracket;
    @NonNull
    public final android.widget.TextView tvUnderscore;

    /**
     * Views must be passed in exactly this order; all but ll1 share the TextView type, so a
     * swapped pair would compile and silently land in the wrong fields.
     */
    protected NumberKeyboardBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView buttonBack, androidx.constraintlayout.widget.ConstraintLayout ll1, android.widget.TextView tv0, android.widget.TextView tv1, android.widget.TextView tv2, android.widget.TextView tv3, android.widget.TextView tv4, android.widget.TextView tv5, android.widget.TextView tv6, android.widget.TextView tv7, android.widget.TextView tv8, android.widget.TextView tv9, android.widget.TextView tvABC, android.widget.TextView tvAmpersand, android.widget.TextView tvAtTheRate, android.widget.TextView tvColon, android.widget.TextView tvDot, android.widget.TextView tvExclamatory, android.widget.TextView tvHash, android.widget.TextView tvLeftbracket, android.widget.TextView tvQoutes, android.widget.TextView tvQuestionmark, android.widget.TextView tvRightbracket, android.widget.TextView tvUnderscore) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonBack = buttonBack;
        this.ll1 = ll1;
        this.tv0 = tv0;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.tv4 = tv4;
        this.tv5 = tv5;
        this.tv6 = tv6;
        this.tv7 = tv7;
        this.tv8 = tv8;
        this.tv9 = tv9;
        this.tvABC = tvABC;
        this.tvAmpersand = tvAmpersand;
        this.tvAtTheRate = tvAtTheRate;
        this.tvColon = tvColon;
        this.tvDot = tvDot;
        this.tvExclamatory = tvExclamatory;
        this.tvHash = tvHash;
        this.tvLeftbracket = tvLeftbracket;
        this.tvQoutes = tvQoutes;
        this.tvQuestionmark = tvQuestionmark;
        this.tvRightbracket = tvRightbracket;
        this.tvUnderscore = tvUnderscore;
    }

    @Bindable
    protected android.view.View.OnClickListener mClickListener;

    /**
     * Implemented by a subclass, which decides how the listener reaches the views.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * Stored separately from mClickListener, so either may be set without the other; null until
     * setFocusListener runs.
     */
    @Bindable
    protected android.view.View.OnFocusChangeListener mFocusListener;

    public abstract void setFocusListener(@Nullable android.view.View.OnFocusChangeListener focusListener);

    @Nullable
    public android.view.View.OnFocusChangeListener getFocusListener() {
        return mFocusListener;
    }

    @NonNull
    public static NumberKeyboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NumberKeyboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates number_keyboard under root and returns its binding; the overloads without a
        // component use DataBindingUtil's default.
        return ViewDataBinding.<NumberKeyboardBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.number_keyboard, root, attachToRoot, component);
    }

    @NonNull
    public static NumberKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NumberKeyboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the inflated view is not attached to any container.
        return ViewDataBinding.<NumberKeyboardBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.number_keyboard, null, false, component);
    }

    public static NumberKeyboardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NumberKeyboardBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from number_keyboard.
        return (NumberKeyboardBinding)bind(component, view, com.dalbenix.sott.R.layout.number_keyboard);
    }
}
