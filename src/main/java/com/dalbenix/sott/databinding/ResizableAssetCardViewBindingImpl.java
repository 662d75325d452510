/*
 * Implements the card binding. The constructor maps the inflated layout into a twelve-slot array,
 * hands the views to the base class and schedules a first full bind. A change to the image URL
 * sets a dirty bit and requests a rebind. executeBindings later takes and clears the bits under
 * the object lock, and if a relevant bit is set it loads the URL into imgViewCard through
 * ImageBindingUtils.addSrc. Bit 0x1 marks a URL change and bit 0x2 a full invalidation.
 */
package com.dalbenix.sott.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalbenix.sott.R;

public class ResizableAssetCardViewBindingImpl extends ResizableAssetCardViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 (the root) and slot 1
        // (imgViewCard) are absent because mapBindings finds those two views by their binding
        // tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_exclusive_tag, 2);
        sViewsWithIds.put(R.id.imageview_item, 3);
        sViewsWithIds.put(R.id.shadow_bg, 4);
        sViewsWithIds.put(R.id.cv_asset_card, 5);
        sViewsWithIds.put(R.id.billing_image, 6);
        sViewsWithIds.put(R.id.progressBar, 7);
        sViewsWithIds.put(R.id.layout_see_more, 8);
        sViewsWithIds.put(R.id.imageview_border, 9);
        sViewsWithIds.put(R.id.txtTitle, 10);
        sViewsWithIds.put(R.id.txtProgramTime, 11);
    }

    public ResizableAssetCardViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the array size, covering slots 0 through 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ResizableAssetCardViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (android.widget.SeekBar) bindings[7]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            );
        // Clears the lookup tags of the two tag-found views once mapping is done.
        this.clSizingContainer.setTag(null);
        this.imgViewCard.setTag(null);
        setRootTag(root);
        // Sets the full-invalidation bit, so the first executeBindings loads the image even if
        // setImageUrl is never called.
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
            // Any remaining dirty bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 12 is the only one this binding accepts, and any other id returns false. A
        // value that is not a String throws ClassCastException at the cast.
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
        synchronized(this) {
            // Marks the URL dirty; the notify and rebind calls below then inform observers of id
            // 12 and schedule executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared inside the lock, so a change that arrives during
            // binding sets a fresh bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String imageUrl = mImageUrl;

        // 0x3 covers both the URL bit and the full-invalidation bit. For example, after
        // invalidateAll dirtyFlags is 0x2, and the image is still loaded.
        if ((dirtyFlags & 0x3L) != 0) {
            com.dalbenix.sott.utils.ImageBindingUtils.addSrc(this.imgViewCard, imageUrl, null, null, 4);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change ever triggers a rebind.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
