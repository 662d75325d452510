/*
 * Implements the common error binding. It collects the layout's views, records which bindable
 * values changed in a bitmask, and copies those values into the views when a rebind runs. Each
 * setter stores its value, ORs its own bit into mDirtyFlags under the object lock, notifies
 * listeners and requests a rebind. executeBindings later takes and clears the mask in one locked
 * step and writes only the views whose bits are set. Bit 0x80 stands for a full refresh, so
 * invalidateAll, which the constructor calls, makes the next pass write every view.
 */
package com.dalbenix.sott.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalbenix.sott.R;

public class LayoutCommonErrorBindingImpl extends LayoutCommonErrorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // This layout includes no other layouts.
        sIncludes = null;
        // These views have ids but no bound expressions. mapBindings puts them at the slots given
        // here, after slots 0 to 6, which hold the root and the bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.common_error_layout, 7);
        sViewsWithIds.put(R.id.iv_qr_code, 8);
        sViewsWithIds.put(R.id.frame_blur, 9);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public LayoutCommonErrorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 10 slots: 0 to 6 for the root and the bound views, plus 7, 8 and 9 from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LayoutCommonErrorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order is fixed by the mapping. For example, the title sits in slot 1, the three
        // descriptions in 2 to 4 and the buttons in 5 and 6. _localFieldCount is 0 because no
        // observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[1]
            );
        // This clears the tags that were used to find the bound views in the inflated hierarchy.
        this.btnNegative.setTag(null);
        this.btnPositive.setTag(null);
        this.description.setTag(null);
        this.description2.setTag(null);
        this.description3.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        // This records this binding on the root view, so a later bind on the same view can find
        // it.
        setRootTag(root);
        // Everything is marked dirty, so the first pass fills every view even if no setter is ever
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the mask rather than ORing into it. 0x80 alone is enough, because
                // every test in executeBindings includes that bit.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a write is still pending. The lock is the same one the setters hold
        // when they set bits.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a variable by its numeric id to the matching typed setter, using the same id that
        // setter passes to notifyPropertyChanged. An unknown id returns false and changes nothing.
        // A value of the wrong type makes the cast throw ClassCastException.
        boolean variableSet = true;
        if (6 == variableId) {
            setDescription2Text((java.lang.String) variable);
        }
        else if (7 == variableId) {
            setDescription3Text((java.lang.String) variable);
        }
        else if (35 == variableId) {
            setTitleText((java.lang.String) variable);
        }
        else if (8 == variableId) {
            setDescriptionText((java.lang.String) variable);
        }
        else if (28 == variableId) {
            setPositiveText((java.lang.String) variable);
        }
        else if (23 == variableId) {
            setNegativeText((java.lang.String) variable);
        }
        else if (18 == variableId) {
            setIsOkCancel((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * All the setters follow the same pattern: store the value, set its bit (0x1 here), notify
     * with its id, then request a rebind. None of them touches a view directly.
     */
    public void setDescription2Text(@Nullable String DescriptionText) {
        this.mDescription2Text = DescriptionText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setDescription3Text(@Nullable String DescriptionText) {
        this.mDescription3Text = DescriptionText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setTitleText(@Nullable String TitleText) {
        this.mTitleText = TitleText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    public void setDescriptionText(@Nullable String DescriptionText) {
        this.mDescriptionText = DescriptionText;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public void setPositiveText(@Nullable String positiveText) {
        this.mPositiveText = positiveText;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public void setNegativeText(@Nullable String negativeText) {
        this.mNegativeText = negativeText;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    /**
     * 0x40 is the isOkCancel bit, and executeBindings tests it together with 0x80.
     */
    public void setIsOkCancel(@Nullable Boolean isOkCancel) {
        this.mIsOkCancel = isOkCancel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared under the lock. A setter that runs after this point sets
        // a fresh bit, which is left for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each value is read into a local once, so every view in this pass sees the same snapshot.
        java.lang.String descriptionText2 = mDescription2Text;
        java.lang.String descriptionText3 = mDescription3Text;
        java.lang.String titleText = mTitleText;
        java.lang.String descriptionText = mDescriptionText;
        java.lang.String positiveText = mPositiveText;
        java.lang.String negativeText = mNegativeText;
        java.lang.Boolean isOkCancel = mIsOkCancel;
        // This is only read under the same 0xc0 test that assigns it, so its default of 0 never
        // reaches a view.
        int isOkCancelViewVISIBLEViewGONE = 0;

        // 0xc0 matches a change to isOkCancel (0x40) or a full refresh (0x80).
        if ((dirtyFlags & 0xc0L) != 0) {
            // read isOkCancel == true
            boolean isOkCancelBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isOkCancel);
            if((dirtyFlags & 0xc0L) != 0) {
                if(isOkCancelBoolean) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read isOkCancel == true ? View.VISIBLE : View.GONE
                isOkCancelViewVISIBLEViewGONE = ((isOkCancelBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0xa0 matches a change to negativeText or a full refresh.
        if ((dirtyFlags & 0xa0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnNegative, negativeText);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            // Only the negative button's visibility depends on isOkCancel. The positive button
            // keeps the visibility set in the layout.
            this.btnNegative.setVisibility(isOkCancelViewVISIBLEViewGONE);
        }
        // Each remaining test pairs one property bit with 0x80: 0x90 for positiveText, 0x88 for
        // description, 0x81 and 0x82 for the second and third descriptions, and 0x84 for the
        // title.
        if ((dirtyFlags & 0x90L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnPositive, positiveText);
        }
        if ((dirtyFlags & 0x88L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, descriptionText);
        }
        if ((dirtyFlags & 0x81L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description2, descriptionText2);
        }
        if ((dirtyFlags & 0x82L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description3, descriptionText3);
        }
        if ((dirtyFlags & 0x84L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, titleText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): description2Text
        flag 1 (0x2L): description3Text
        flag 2 (0x4L): titleText
        flag 3 (0x8L): descriptionText
        flag 4 (0x10L): positiveText
        flag 5 (0x20L): negativeText
        flag 6 (0x40L): isOkCancel
        flag 7 (0x80L): null
        flag 8 (0x100L): isOkCancel == true ? View.VISIBLE : View.GONE
        flag 9 (0x200L): isOkCancel == true ? View.VISIBLE : View.GONE
    flag mapping end*/
}
