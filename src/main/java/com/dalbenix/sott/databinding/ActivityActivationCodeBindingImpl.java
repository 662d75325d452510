/*
 * Implements the activation code binding: it takes the mapped views out of numbered slots, records
 * which variables changed in a bit mask, and on the library's rebind pass writes a formatted
 * expiry text and the onboarding URL into two text views that have no id. Each setter stores its
 * value, sets one bit and requests a rebind. executeBindings then takes and clears the mask under
 * the lock and updates only the views whose inputs changed.
 */
package com.dalbenix.sott.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityActivationCodeBindingImpl extends ActivityActivationCodeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is the root and slots 9 and
        // 10 are the id-less text views filled by expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.dalbenix.sott.R.id.activation_code_screen_qrcode, 1);
        sViewsWithIds.put(com.dalbenix.sott.R.id.code1, 2);
        sViewsWithIds.put(com.dalbenix.sott.R.id.code2, 3);
        sViewsWithIds.put(com.dalbenix.sott.R.id.code3, 4);
        sViewsWithIds.put(com.dalbenix.sott.R.id.code4, 5);
        sViewsWithIds.put(com.dalbenix.sott.R.id.code5, 6);
        sViewsWithIds.put(com.dalbenix.sott.R.id.code6, 7);
        sViewsWithIds.put(com.dalbenix.sott.R.id.progress_bar, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView9;
    @NonNull
    private final android.widget.TextView mboundView10;

    public ActivityActivationCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root, the eight views with ids and the two expression-bound text
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityActivationCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag the library used to find this view while mapping, now that the view has
        // been taken from its slot.
        this.mboundView0.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        setRootTag(root);
        // Marks every binding dirty so the first pass fills both text views even if no variable
        // was ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x4 is the full-invalidate bit; both masks tested in executeBindings include it,
            // so a full invalidate refreshes both views.
            mDirtyFlags = 0x4L;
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
        // Ids 10 and 27 select the two variables; any other id returns false, which tells the
        // caller this layout has no such variable.
        if (10 == variableId) {
            setExpiryTime((String) variable);
        }
        else if (27 == variableId) {
            setOnboardingUrl((String) variable);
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
            // Sets only the expiry bit, so the next pass redoes the formatted expiry text and
            // leaves the URL view alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setOnboardingUrl(@Nullable String onboardingUrl) {
        this.mOnboardingUrl = onboardingUrl;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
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
            // Reads and clears the mask in one locked step, so a setter that runs during the pass
            // sets a fresh bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String expiryTime = mExpiryTime;
        java.lang.String onboardingUrl = mOnboardingUrl;
        java.lang.String codeWillEndExpiryTime = null;
        // 0x5 is the expiry bit or the full-invalidate bit. For example, after only setExpiryTime
        // the mask is 0x1: 0x1 & 0x5 is 1, so the text is rebuilt, while 0x1 & 0x6 is 0, so the
        // URL view is skipped.
        if ((dirtyFlags & 0x5L) != 0) {
                // read @string/code_will_end(expiryTime)
                codeWillEndExpiryTime = mboundView9.getResources().getString(com.dalbenix.sott.R.string.code_will_end, expiryTime);
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, codeWillEndExpiryTime);
        }
        // 0x6 is the URL bit or the full-invalidate bit, so a change to the expiry alone never
        // rewrites this view.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, onboardingUrl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): expiryTime
        flag 1 (0x2L): onboardingUrl
        flag 2 (0x4L): null
    flag mapping end*/
}
