/*
 * Holds typed references to four views of the epg_card_view layout, two TextViews and two
 * ImageViews, plus one bindable Asset. Callers get an instance in one of two ways: inflate builds
 * the layout, and bind wraps a view that is already inflated. Every overload ends in a
 * ViewDataBinding call keyed on R.layout.epg_card_view. getAsset reads the asset back, while
 * setAsset is abstract, so a concrete subclass decides how a new asset reaches the views.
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

public abstract class EpgCardViewBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView epgTime;
    @NonNull
    public final android.widget.ImageView iconEpg;
    @NonNull
    public final android.widget.TextView layoutCalendar;
    @NonNull
    public final android.widget.ImageView reminderEpg;

    /**
     * The four views arrive after the three base arguments, in the same order as the fields, and
     * each is stored once in a final field.
     */
    protected EpgCardViewBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView epgTime, android.widget.ImageView iconEpg, android.widget.TextView layoutCalendar, android.widget.ImageView reminderEpg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.epgTime = epgTime;
        this.iconEpg = iconEpg;
        this.layoutCalendar = layoutCalendar;
        this.reminderEpg = reminderEpg;
    }

    /**
     * Backing value for the asset variable. It starts null and getAsset returns it as is, so it
     * holds only what a subclass's setAsset stored.
     */
    @Bindable
    protected com.kaltura.client.types.Asset mAsset;

    /**
     * Abstract, so the subclass defines both how the asset is stored and how the card views are
     * refreshed from it.
     */
    public abstract void setAsset(@Nullable com.kaltura.client.types.Asset asset);

    @Nullable
    public com.kaltura.client.types.Asset getAsset() {
        return mAsset;
    }

    @NonNull
    public static EpgCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the process-wide default binding component from DataBindingUtil, which is null
        // unless one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static EpgCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<EpgCardViewBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.epg_card_view, root, attachToRoot, component);
    }

    @NonNull
    public static EpgCardViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static EpgCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a container.
        return ViewDataBinding.<EpgCardViewBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.epg_card_view, null, false, component);
    }

    public static EpgCardViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static EpgCardViewBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an epg_card_view layout for the returned binding to be of
        // this type.
        return (EpgCardViewBinding)bind(component, view, com.dalbenix.sott.R.layout.epg_card_view);
    }
}
