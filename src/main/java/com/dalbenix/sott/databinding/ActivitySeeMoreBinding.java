/*
 * Typed holder for the see-more screen layout: a frame, a title label and an ImageView field named
 * progressBar. It also holds one bindable Boolean, isFromSearch. The subclass constructor sets the
 * view fields and implements the abstract setter, while the getter here reads the protected field
 * directly. The inflate and bind overloads all target activity_see_more and default to
 * DataBindingUtil's default component.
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

public abstract class ActivitySeeMoreBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout frameSeeMore;
    @NonNull
    public final android.widget.TextView labelSeeMoreTitle;
    @NonNull
    public final android.widget.ImageView progressBar;

    protected ActivitySeeMoreBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout frameSeeMore, android.widget.TextView labelSeeMoreTitle, android.widget.ImageView progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameSeeMore = frameSeeMore;
        this.labelSeeMoreTitle = labelSeeMoreTitle;
        this.progressBar = progressBar;
    }

    @Bindable
    protected Boolean mIsFromSearch;

    /**
     * Implemented by the subclass, which stores the value and notifies property listeners.
     */
    public abstract void setIsFromSearch(@Nullable Boolean isFromSearch);

    @Nullable
    public Boolean getIsFromSearch() {
        return mIsFromSearch;
    }

    @NonNull
    public static ActivitySeeMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySeeMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates activity_see_more. With attachToRoot false, root only supplies layout
        // parameters.
        return ViewDataBinding.<ActivitySeeMoreBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.activity_see_more, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySeeMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySeeMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the view is created detached.
        return ViewDataBinding.<ActivitySeeMoreBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.activity_see_more, null, false, component);
    }

    public static ActivitySeeMoreBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySeeMoreBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from activity_see_more. The cast assumes the view comes
        // from that layout.
        return (ActivitySeeMoreBinding)bind(component, view, com.dalbenix.sott.R.layout.activity_see_more);
    }
}
