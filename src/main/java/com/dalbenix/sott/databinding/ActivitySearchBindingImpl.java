/*
 * Concrete binding for the search layout, which includes two nested keyboard layouts. mapBindings
 * fills five slots using sIncludes and sViewsWithIds, and both nested bindings are registered as
 * contained bindings. Invalidation, the pending check and execution are each forwarded to both
 * nested bindings, so the whole tree refreshes together. No variables are bound at this level, so
 * executeBindings only clears its own flag before running the children.
 */
package com.dalbenix.sott.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivitySearchBindingImpl extends ActivitySearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five slots: the root at 0, the two includes and the two views that have ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Both includes hang off slot 0, the root. keryboard_alphabet takes slot 1 and
        // number_keyboard takes slot 3, leaving 2 and 4 for the fragment container and the search
        // view below.
        sIncludes.setIncludes(0,
            new String[] {"keryboard_alphabet", "number_keyboard"},
            new int[] {1, 3},
            new int[] {com.dalbenix.sott.R.layout.keryboard_alphabet, com.dalbenix.sott.R.layout.number_keyboard});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.dalbenix.sott.R.id.fragment_container, 2);
        sViewsWithIds.put(com.dalbenix.sott.R.id.search, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private long mDirtyFlags = -1;

    public ActivitySearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivitySearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.dalbenix.sott.databinding.KeryboardAlphabetBinding) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (com.dalbenix.sott.databinding.NumberKeyboardBinding) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the container of each included binding, so their rebind requests go
        // through this one.
        setContainedBinding(this.alphabetKeyboard);
        setContainedBinding(this.keyboardNumber);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // The children are invalidated too, so one call forces the whole included tree to refresh.
        alphabetKeyboard.invalidateAll();
        keyboardNumber.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work when either included binding still has some, even if this binding's
        // own flag is clear.
        if (alphabetKeyboard.hasPendingBindings()) {
            return true;
        }
        if (keyboardNumber.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        {
            // No variables exist at this level, so every id is rejected with false.
            variableSet = false;
        }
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
        // The included bindings are executed within this binding's pass, after its own flag is
        // cleared.
        executeBindingsOn(alphabetKeyboard);
        executeBindingsOn(keyboardNumber);
    }
}
