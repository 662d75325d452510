/*
 * Gives typed access to two Buttons of fragment_snackbar and declares seven bindable variables:
 * texts for both buttons, a dunning type, a message, and three display flags. Each variable has a
 * protected field, a getter that returns it, and an abstract setter, so a concrete subclass
 * decides how values reach the views. Instances come from inflate or bind, and all of these
 * resolve through ViewDataBinding with R.layout.fragment_snackbar.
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

public abstract class FragmentSnackbarBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button button1;
    @NonNull
    public final android.widget.Button button2;

    /**
     * button1 and button2 share a type, so a subclass must pass them in this order; swapped
     * arguments would still compile.
     */
    protected FragmentSnackbarBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button button1, android.widget.Button button2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button1 = button1;
        this.button2 = button2;
    }

    /**
     * Null until the setter runs; getButton1Text returns the value stored last.
     */
    @Bindable
    protected String mButton1Text;

    public abstract void setButton1Text(@Nullable String button1Text);

    @Nullable
    public String getButton1Text() {
        return mButton1Text;
    }

    /**
     * Paired with mShowButton2; the two are stored independently, and nothing here ties the text
     * to the flag.
     */
    @Bindable
    protected String mButton2Text;

    public abstract void setButton2Text(@Nullable String button2Text);

    @Nullable
    public String getButton2Text() {
        return mButton2Text;
    }

    /**
     * A plain String; nothing in this class limits it to particular values.
     */
    @Bindable
    protected String mDunningType;

    public abstract void setDunningType(@Nullable String dunningType);

    @Nullable
    public String getDunningType() {
        return mDunningType;
    }

    /**
     * A boxed Boolean, so null is possible as well as true and false. Callers of getShowButton1
     * must check it before unboxing.
     */
    @Bindable
    protected Boolean mShowButton1;

    public abstract void setShowButton1(@Nullable Boolean showButton1);

    @Nullable
    public Boolean getShowButton1() {
        return mShowButton1;
    }

    @Bindable
    protected Boolean mShowButton2;

    public abstract void setShowButton2(@Nullable Boolean showButton2);

    @Nullable
    public Boolean getShowButton2() {
        return mShowButton2;
    }

    /**
     * Like the other flags, it may be null, which is not the same as false once read through
     * getShowIcon.
     */
    @Bindable
    protected Boolean mShowIcon;

    public abstract void setShowIcon(@Nullable Boolean showIcon);

    @Nullable
    public Boolean getShowIcon() {
        return mShowIcon;
    }

    /**
     * Message text; like every variable here, it has no default other than null.
     */
    @Bindable
    protected String mSnackBarMsg;

    /**
     * Abstract like every setter here; the subclass supplies how the value is stored and applied.
     */
    public abstract void setSnackBarMsg(@Nullable String snackBarMsg);

    @Nullable
    public String getSnackBarMsg() {
        return mSnackBarMsg;
    }

    @NonNull
    public static FragmentSnackbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSnackbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the layout is added to root; otherwise root, if given, only
        // supplies layout parameters.
        return ViewDataBinding.<FragmentSnackbarBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.fragment_snackbar, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentSnackbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSnackbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the caller attaches the returned root view itself.
        return ViewDataBinding.<FragmentSnackbarBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.fragment_snackbar, null, false, component);
    }

    public static FragmentSnackbarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSnackbarBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a fragment_snackbar layout for the cast to this type to
        // hold.
        return (FragmentSnackbarBinding)bind(component, view, com.dalbenix.sott.R.layout.fragment_snackbar);
    }
}
