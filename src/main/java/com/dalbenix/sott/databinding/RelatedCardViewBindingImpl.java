/*
 * Concrete binding for the related card layout. It locates six views, and of the three bindable
 * values only the image URL drives a view. Setting the URL sets a dirty bit, and the next
 * executeBindings passes it to ImageBindingUtils.addSrc for the image view. The Asset and progress
 * bar values are stored for their getters but trigger no rebind and are not read during binding.
 */
package com.dalbenix.sott.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kaltura.client.types.Asset;
import com.dalbenix.sott.R;

public class RelatedCardViewBindingImpl extends RelatedCardViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps four view ids to slots 2 to 5. Slot 0, the root ConstraintLayout, and slot 1, the
        // image, are not in this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.related_card_view, 2);
        sViewsWithIds.put(R.id.progress_bar, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.related_description, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public RelatedCardViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, indexes 0 to 5, one for each view the constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RelatedCardViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (com.dalbenix.sott.utils.ExpandableTextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // Only the image and the root have their tags cleared. The four views found by id keep
        // theirs.
        this.image.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets flag 0x8, which lies inside the 0x9 mask, so the first pass calls addSrc even when
        // no URL has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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

    /**
     * Variable ids 12, 1 and 29 map to the URL, the asset and the progress bar data. Any other id
     * returns false, and a value of the wrong type makes the cast throw ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (12 == variableId) {
            setImageUrl((String) variable);
        }
        else if (1 == variableId) {
            setAsset((Asset) variable);
        }
        else if (29 == variableId) {
            setProgressbarasset((com.dalbenix.sott.ui.detailsPages.ProgressBarData) variable);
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
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    /**
     * Stores the value only: no dirty bit, no notifyPropertyChanged and no rebind request. Since
     * executeBindings reads only mImageUrl, this value is visible through getAsset alone.
     */
    @Override
    public void setAsset(@Nullable Asset Asset) {
        this.mAsset = Asset;
    }
    @Override
    public void setProgressbarasset(@Nullable com.dalbenix.sott.ui.detailsPages.ProgressBarData ProgressbarAsset) {
        this.mProgressbarasset = ProgressbarAsset;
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
        java.lang.String imageUrl = mImageUrl;
        // Worked masks: after setImageUrl the flags are 0x1, and 0x1 & 0x9 is non-zero, so addSrc
        // runs. After setAsset alone the flags stay 0, nothing runs, and the image keeps its last
        // source.
        if ((dirtyFlags & 0x9L) != 0) {

            com.dalbenix.sott.utils.ImageBindingUtils.addSrc(this.image, imageUrl, null, null, 3);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): imageUrl
        flag 3 (0x8L): null
    flag mapping end*/
}
