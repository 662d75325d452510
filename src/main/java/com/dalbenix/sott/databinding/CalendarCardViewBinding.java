/*
 * Declares the typed views and bindable variables of the calendar card layout: an indicator view,
 * an icon image, a text view, an asset and a show-icon flag. Callers create it through inflate or
 * bind, and a concrete subclass implements the two abstract setters. The getters only return the
 * last stored values.
 */
package com.dalbenix.sott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kaltura.client.types.Asset;

/**
 * Abstract base class for binding expressions
 */
public abstract class CalendarCardViewBinding extends ViewDataBinding {
    /**
     * Declared as a plain View, so only generic view methods are available on it.
     */
    @NonNull
    public final View calendarIndicator;
    @NonNull
    public final ImageView iconEpg;
    @NonNull
    public final TextView layoutCalendar;
    // binding variables
    @Bindable
    protected Asset mAsset;
    /**
     * A boxed Boolean, so it can be null as well as true or false; null until setShowIcon runs.
     */
    @Bindable
    protected Boolean mShowIcon;

    /**
     * Stores the three views in the order the concrete class passes them.
     */
    protected CalendarCardViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View calendarIndicator, ImageView iconEpg, TextView layoutCalendar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.calendarIndicator = calendarIndicator;
        this.iconEpg = iconEpg;
        this.layoutCalendar = layoutCalendar;
    }

    /**
     * Setter and Getter for binding variables()
     */
    public abstract void setAsset(@Nullable Asset asset);

    /**
     * Returns the stored asset, or null if none was set.
     */
    @Nullable
    public Asset getAsset() {
        return mAsset;
    }

    public abstract void setShowIcon(@Nullable Boolean showIcon);

    /**
     * Returns the stored flag, which may be null.
     */
    @Nullable
    public Boolean getShowIcon() {
        return mShowIcon;
    }

    @NonNull
    public static CalendarCardViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Shorthand that supplies the library's default component to the four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CalendarCardViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates calendar_card_view, adding it under root only when attachToRoot is true, and
        // returns its binding.
        return ViewDataBinding.<CalendarCardViewBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.calendar_card_view, root, attachToRoot, component);
    }

    @NonNull
    public static CalendarCardViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CalendarCardViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent, so the tree comes back detached.
        return ViewDataBinding.<CalendarCardViewBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.calendar_card_view, null, false, component);
    }

    public static CalendarCardViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CalendarCardViewBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an already inflated card view. The cast assumes the library maps this layout id to
        // this binding type.
        return (CalendarCardViewBinding)bind(component, view, com.dalbenix.sott.R.layout.calendar_card_view);
    }
}
