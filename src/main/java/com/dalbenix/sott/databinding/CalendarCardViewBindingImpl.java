/*
 * Binds a calendar card layout in which a showIcon Boolean toggles the visibility of the iconEpg
 * image. Setters store the value, set a dirty bit and request a rebind. executeBindings later
 * takes and clears the dirty bits under the object's lock and updates only the views whose bits
 * are set. Bit 0x1 marks showIcon and bit 0x4 marks a full invalidation.
 */
package com.dalbenix.sott.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalbenix.sott.R;

public class CalendarCardViewBindingImpl extends CalendarCardViewBinding {

    /**
     * No included layouts, so mapBindings resolves every view from this layout alone.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Gives the views found only by ID fixed slots in the bindings array, calendar_indicator
        // at 2 and layout_calendar at 3, which the private constructor casts; slots 0 and 1 are
        // filled without an entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.calendar_indicator, 2);
        sViewsWithIds.put(R.id.layout_calendar, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CalendarCardViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 4 covers slots 0 to 3, the indexes the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CalendarCardViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.iconEpg.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after the views are resolved, so the first binding pass writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which drops a pending 0x1; this is harmless because
                // executeBindings tests 0x5, and 0x4 alone passes that test.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the all-ones starting value, means a binding pass is
            // still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // ID 32 routes to setShowIcon and ID 1 to setAsset, and any other ID returns false; a
        // value of the wrong type throws ClassCastException at the cast.
        if (32 == variableId) {
            setShowIcon((Boolean) variable);
        }
        else if (1 == variableId) {
            setAsset((com.kaltura.client.types.Asset) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setShowIcon(@Nullable Boolean ShowIcon) {
        this.mShowIcon = ShowIcon;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    /**
     * Only stores the asset, with no dirty bit and no rebind request, and executeBindings never
     * reads it.
     */
    public void setAsset(@Nullable com.kaltura.client.types.Asset Asset) {
        this.mAsset = Asset;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean showIcon = mShowIcon;
        int showIconViewVISIBLEViewGONE = 0;

        // 0x5 means showIcon or a full invalidation. safeUnbox turns a null showIcon into false,
        // so setShowIcon(null) gives GONE and setShowIcon(true) gives VISIBLE.
        if ((dirtyFlags & 0x5L) != 0) {
                // read showIcon ? View.VISIBLE : View.GONE
                showIconViewVISIBLEViewGONE = (androidx.databinding.ViewDataBinding.safeUnbox(showIcon)) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.iconEpg.setVisibility(showIconViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): showIcon
        flag 2 (0x4L): null
    flag mapping end*/
}
