/*
 * Concrete binding for item_epg_time_picker, with no variables and no observed fields. The
 * constructor asks mapBindings for a three-slot array: slot 0 is the root ConstraintLayout, and
 * sViewsWithIds places date_tv in slot 1 and date_display_tv in slot 2. It then marks the binding
 * dirty and requests a rebind. A binding pass only resets mDirtyFlags, which is guarded by the
 * object's lock.
 */
package com.dalbenix.sott.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalbenix.sott.R;

public class ItemEpgTimePickerBindingImpl extends ItemEpgTimePickerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // date_tv maps to slot 1 and date_display_tv to slot 2; slot 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.date_tv, 1);
        sViewsWithIds.put(R.id.date_display_tv, 2);
    }

    /**
     * Starting at -1L makes hasPendingBindings true until the first binding pass.
     */
    private long mDirtyFlags = -1L;

    public ItemEpgTimePickerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemEpgTimePickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent expects dateDisplayTv first, so slot 2 comes before slot 1, and the root in
        // slot 0 becomes epgTimePickerCl.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (ConstraintLayout) bindings[0]
            );
        // The root is also the public epgTimePickerCl field, so its tag is cleared through that
        // field once mapBindings has read it.
        this.epgTimePickerCl.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Claims every variable id as handled while storing nothing, because none are declared.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
