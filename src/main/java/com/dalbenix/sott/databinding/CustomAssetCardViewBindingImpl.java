/*
 * Implements the asset card binding: it resolves the layout's views into the fields of
 * CustomAssetCardViewBinding and loads imageUrl into imgViewCard. setImageUrl stores the URL, sets
 * bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2. executeBindings takes and
 * clears the bits in one locked step and calls ImageBindingUtils.addSrc only when either bit is
 * set. The object's own monitor guards the flags against concurrent setter calls.
 */
package com.dalbenix.sott.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalbenix.sott.R;

/**
 * It contains card data.
  */
public class CustomAssetCardViewBindingImpl extends CustomAssetCardViewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 11 hold views found by ID. Slots 0 and 1 (infoField and imgViewCard) are
        // filled without an entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.asset_card, 2);
        sViewsWithIds.put(R.id.lbl_exclusive, 3);
        sViewsWithIds.put(R.id.shadow_bg, 4);
        sViewsWithIds.put(R.id.image_layout, 5);
        sViewsWithIds.put(R.id.progressBar, 6);
        sViewsWithIds.put(R.id.txtTitle, 7);
        sViewsWithIds.put(R.id.txtProgramTime, 8);
        sViewsWithIds.put(R.id.billing_image, 9);
        sViewsWithIds.put(R.id.layout_see_more, 10);
        sViewsWithIds.put(R.id.see_more, 11);
    }

    public CustomAssetCardViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots cover indexes 0 to 11, the indexes the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private CustomAssetCardViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order; for example, slot 9 (billing_image)
        // becomes billingImage and slot 1 becomes imgViewCard.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.cardview.widget.CardView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.SeekBar) bindings[6]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            );
        this.imgViewCard.setTag(null);
        this.infoField.setTag(null);
        setRootTag(root);
        // Runs last so that the first pass loads the image into the views resolved above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which drops a pending 0x1; this is harmless because 0x2
                // alone passes the 0x3 test in executeBindings.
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
        // Only ID 12 is handled and other IDs return false; a non-String value throws
        // ClassCastException at the cast.
        if (12 == variableId) {
            setImageUrl((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setImageUrl(@Nullable String ImageUrl) {
        this.mImageUrl = ImageUrl;
        // The bit is set under the lock before requestRebind, so the scheduled pass sees it.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property ID 12 matches the ID that setVariable accepts for this setter.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears in one locked step, so a setter call after this point sets a fresh bit
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String imageUrl = mImageUrl;

        // 0x3 covers imageUrl changes and full invalidation. For example, after setImageUrl the
        // flags are 0x1, and 0x1 & 0x3 is nonzero, so addSrc runs even when the URL is null.
        if ((dirtyFlags & 0x3L) != 0) {
            com.dalbenix.sott.utils.ImageBindingUtils.addSrc(this.imgViewCard, imageUrl, null, null, 4);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): imageUrl
        flag 1 (0x2L): null
    flag mapping end*/
}
