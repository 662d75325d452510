/*
 * Concrete binding for intro_container that finds its views and keeps no variables. The
 * constructor has mapBindings fill a five-slot array. Slot 0 holds the root ConstraintLayout, and
 * sViewsWithIds places the four id views in slots 1 to 4, which are then passed to the parent
 * constructor in its own order. Binding only tracks one dirty bit under the object's lock, since
 * there are no values to push into the views.
 */
package com.dalbenix.sott.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalbenix.sott.R;

public class IntroContainerBindingImpl extends IntroContainerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to array slots: image_view_intro goes to 1, guide to 2, frame_circle_mask
        // to 3 and image_view_circle_mask to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_view_intro, 1);
        sViewsWithIds.put(R.id.guide, 2);
        sViewsWithIds.put(R.id.frame_circle_mask, 3);
        sViewsWithIds.put(R.id.image_view_circle_mask, 4);
    }
    /**
     * The root ConstraintLayout has no public field, so it is kept here privately.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * All bits set at start, so the binding counts as pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public IntroContainerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is one root slot plus four id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private IntroContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are reordered to match the parameters: slot 3 is frameCircleMask, 2 is guide,
        // 4 is imageViewCircleMask and 1 is imageViewIntro.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[3]
            , (Guideline) bindings[2]
            , (AppCompatImageView) bindings[4]
            , (AppCompatImageView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's tag once mapBindings has read it.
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
        // Returns true for any id without storing anything, as the layout has no variables.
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
            // A binding pass has no view values to set and only clears the dirty bit.
            mDirtyFlags = 0;
        }
    }
}
