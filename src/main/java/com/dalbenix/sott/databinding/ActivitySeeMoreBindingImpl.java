/*
 * Concrete binding for the see-more layout. It maps three id'd views plus the root into four slots
 * and hands them to the superclass. Its one variable, isFromSearch, is stored and announced
 * through notifyPropertyChanged but is not written to any view, so executeBindings only clears the
 * dirty flag.
 */
package com.dalbenix.sott.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivitySeeMoreBindingImpl extends ActivitySeeMoreBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 follow the order of the constructor arguments below; slot 0 is the root.
        sViewsWithIds.put(com.dalbenix.sott.R.id.frame_see_more, 1);
        sViewsWithIds.put(com.dalbenix.sott.R.id.label_see_more_title, 2);
        sViewsWithIds.put(com.dalbenix.sott.R.id.progress_bar, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * -1 sets every bit, so the binding counts as pending until the first executeBindings.
     */
    private long mDirtyFlags = -1;

    public ActivitySeeMoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivitySeeMoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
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
        boolean variableSet = true;
        // Id 16 is the same id that setIsFromSearch passes to notifyPropertyChanged. Any other id
        // returns false. A non-Boolean value for id 16 throws ClassCastException.
        if (16 == variableId) {
            setIsFromSearch((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setIsFromSearch(@Nullable Boolean isFromSearch) {
        // Sets no dirty bit and requests no rebind; only property-change listeners learn of the
        // new value.
        this.mIsFromSearch = isFromSearch;
        notifyPropertyChanged(16);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view depends on a variable, so the pass only resets the flag.
            mDirtyFlags = 0;
        }
    }
}
