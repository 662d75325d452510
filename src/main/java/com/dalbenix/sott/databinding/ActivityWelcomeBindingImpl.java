/*
 * Concrete welcome binding. It maps the tree into nine slots, keeps the root and the splash screen
 * image, and marks itself dirty. setImageUrl stores the URL, sets a bit and asks for a rebind.
 * executeBindings then loads that URL into the splash screen image whenever the URL bit or the
 * invalidate-all bit is set.
 */
package com.dalbenix.sott.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityWelcomeBindingImpl extends ActivityWelcomeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 8 are found by id. The splash screen image in slot 1 has no entry here
        // because it carries a bound expression.
        sViewsWithIds.put(com.dalbenix.sott.R.id.guideline2, 2);
        sViewsWithIds.put(com.dalbenix.sott.R.id.snackbar_frame, 3);
        sViewsWithIds.put(com.dalbenix.sott.R.id.btn_login, 4);
        sViewsWithIds.put(com.dalbenix.sott.R.id.btn_anonymous_login, 5);
        sViewsWithIds.put(com.dalbenix.sott.R.id.btn_force_login, 6);
        sViewsWithIds.put(com.dalbenix.sott.R.id.progress_bar, 7);
        sViewsWithIds.put(com.dalbenix.sott.R.id.fragment_container, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityWelcomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 covers slots 0 through 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityWelcomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[4]
            , (android.widget.FrameLayout) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the binding tags on the root and the bound image, then records this binding on
        // the root.
        this.mboundView0.setTag(null);
        this.splashScreen.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit, and it replaces any earlier flags.
                mDirtyFlags = 0x2L;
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
        // 12 is the only variable id this layout accepts. Any other id returns false, and a
        // non-String value fails the cast.
        if (12 == variableId) {
            setImageUrl((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setImageUrl(@Nullable String ImageUrl) {
        this.mImageUrl = ImageUrl;
        synchronized(this) {
            // Bit 0x1 marks the URL as changed.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property 12, then schedules a rebind instead of loading the image
        // right away.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the flags under the lock, so a URL set during this pass
            // triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String imageUrl = mImageUrl;

        // 0x3 matches a URL change (0x1) or invalidate-all (0x2). For example, after construction
        // the flags are 0x2, so the first pass loads whatever URL is stored, null included.
        if ((dirtyFlags & 0x3L) != 0) {

                // Hands the URL to the app's image helper. The two nulls and the 1 are passed
                // through unchanged.
                com.dalbenix.sott.utils.ImageBindingUtils.addSrc(this.splashScreen, imageUrl, null, null, 1);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): imageUrl
        flag 1 (0x2L): null
    flag mapping end*/
}
