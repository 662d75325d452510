/*
 * Concrete binding for no_connection that fills one TextView with a retry message formatted from
 * the expiry time. setExpiryTime, also reached through setVariable id 10, stores the string, sets
 * dirty bit 0x1 and requests a rebind, while the constructor's invalidateAll sets bit 0x2. When
 * either bit is set, executeBindings reads the no_connection_retry_in string resource with
 * expiryTime as its format argument and writes the result.
 */
package com.dalbenix.sott.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class NoConnectionBindingImpl extends NoConnectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The three buttons are found by id into slots 1 to 3; the message TextView has no entry
        // here and is located through its binding tag into slot 4.
        sViewsWithIds.put(com.dalbenix.sott.R.id.btn_exit, 1);
        sViewsWithIds.put(com.dalbenix.sott.R.id.btn_more_details, 2);
        sViewsWithIds.put(com.dalbenix.sott.R.id.btn_try_again, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView4;

    public NoConnectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private NoConnectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // mboundView4 stays private, so callers change its text only through setExpiryTime.
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // The first pass formats the message with a null expiryTime if no value has been set by
        // then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only id 10 is known; a value that is not a String makes the cast throw.
        if (10 == variableId) {
            setExpiryTime((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setExpiryTime(@Nullable String expiryTime) {
        this.mExpiryTime = expiryTime;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits are copied and cleared in one locked step, so a setExpiryTime after this point
            // gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String expiryTime = mExpiryTime;
        java.lang.String noConnectionRetryInExpiryTime = null;

        // Example: setExpiryTime alone leaves dirtyFlags 0x1, and 0x1 & 0x3 is 1, so the string is
        // rebuilt; invalidateAll alone gives 0x2, which also matches.
        if ((dirtyFlags & 0x3L) != 0) {
                // read @string/no_connection_retry_in(expiryTime)
                noConnectionRetryInExpiryTime = mboundView4.getResources().getString(com.dalbenix.sott.R.string.no_connection_retry_in, expiryTime);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // When the mask is clear, both the resource lookup and the text write are skipped.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, noConnectionRetryInExpiryTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): expiryTime
        flag 1 (0x2L): null
    flag mapping end*/
}
