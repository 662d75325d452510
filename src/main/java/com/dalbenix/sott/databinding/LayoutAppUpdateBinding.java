/*
 * Declares the typed view holder for the app update layout. It has five non-null view fields,
 * filled by the subclass constructor, plus static inflate and bind entry points. These resolve
 * R.layout.layout_app_update through ViewDataBinding and cast the result back to this type. The
 * forms without a component fill in DataBindingUtil's default component, then delegate to the
 * deprecated component-taking forms, so each path ends in inflateInternal or bind.
 */
package com.dalbenix.sott.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.dalbenix.sott.R;

public abstract class LayoutAppUpdateBinding extends ViewDataBinding {
    /**
     * Every field is final and set once by the constructor, from views the concrete subclass pulls
     * out of the inflated tree.
     */
    @NonNull
    public final ConstraintLayout appUpdate;
    @NonNull
    public final Button btnUpdate;
    @NonNull
    public final TextView description;
    @NonNull
    public final FrameLayout frameBlur;
    @NonNull
    public final TextView title;
    /**
     * _localFieldCount is passed unchanged to ViewDataBinding as the number of observed fields the
     * subclass tracks.
     */
    protected LayoutAppUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout appUpdate, Button btnUpdate, TextView description
        , FrameLayout frameBlur, TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appUpdate = appUpdate;
        this.btnUpdate = btnUpdate;
        this.description = description;
        this.frameBlur = frameBlur;
        this.title = title;
    }
    @NonNull
    public static LayoutAppUpdateBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutAppUpdateBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (LayoutAppUpdateBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.layout_app_update, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutAppUpdateBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutAppUpdateBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // With no parent and attachToRoot false, the returned binding's root is detached from any
        // hierarchy, so the caller must add it to one before it can be shown.
        return (LayoutAppUpdateBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.layout_app_update, null, false, component);
    }
    public static LayoutAppUpdateBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutAppUpdateBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (LayoutAppUpdateBinding)bind(component, view, R.layout.layout_app_update);
    }
}
