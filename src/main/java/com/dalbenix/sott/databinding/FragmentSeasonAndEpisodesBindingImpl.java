/*
 * Concrete binding for the season and episodes layout: a ConstraintLayout root, four id'd views
 * passed to the parent, and an ImageView kept in mboundView5. It accepts three variables by
 * numeric id: asset, imageUrl and isSeries. The first two each set their own dirty bit and request
 * a rebind. executeBindings then copies the asset's name into titleAsset and passes imageUrl to
 * ImageBindingUtils.addSrc for the image. A dirty-flag mask decides which of these two updates
 * runs in each pass.
 */
package com.dalbenix.sott.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentSeasonAndEpisodesBindingImpl extends FragmentSeasonAndEpisodesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.dalbenix.sott.R.id.frame_error_fragment, 1);
        sViewsWithIds.put(com.dalbenix.sott.R.id.frame_season_content, 2);
        sViewsWithIds.put(com.dalbenix.sott.R.id.seasons_list, 3);
        // Slots 1 to 4 must line up with the constructor casts: two FrameLayouts, then a ListView,
        // then a TextView.
        sViewsWithIds.put(com.dalbenix.sott.R.id.title_asset, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView5;

    public FragmentSeasonAndEpisodesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, the four id'd views, and the ImageView at slot 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentSeasonAndEpisodesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ListView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        // Clears the tags on the root and on the image. setRootTag then stores this binding on the
        // root.
        this.mboundView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is the flag that covers every output, since both masks in executeBindings
            // include it. The first pass therefore sets both the title and the image even if no
            // variable was set.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids are the numeric keys the caller passes: 1 for asset, 12 for imageUrl, 20 for
        // isSeries. Each value is cast, so a value of the wrong type throws ClassCastException.
        if (1 == variableId) {
            setAsset((com.kaltura.client.types.Asset) variable);
        }
        else if (12 == variableId) {
            setImageUrl((String) variable);
        }
        else if (20 == variableId) {
            setIsSeries((Boolean) variable);
        }
        else {
            // An unknown id leaves the binding untouched and returns false.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAsset(@Nullable com.kaltura.client.types.Asset asset) {
        this.mAsset = asset;
        synchronized(this) {
            // Bit 0x1 marks only the asset. Setting it twice before a pass still produces one
            // update.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 1 first, then schedules the pass that reads the new
        // value.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setImageUrl(@Nullable String imageUrl) {
        this.mImageUrl = imageUrl;
        synchronized(this) {
            // Bit 0x2 marks only the image URL, so the next pass updates the image without
            // rereading the asset.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setIsSeries(@Nullable Boolean isSeries) {
        // Only stores the value: no dirty bit is set and no rebind is requested, so this call
        // alone changes no view.
        this.mIsSeries = isSeries;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and resets them under the lock. A setter that runs during
        // this pass then sets fresh bits and triggers another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.kaltura.client.types.Asset asset = mAsset;
        java.lang.String imageUrl = mImageUrl;
        java.lang.String assetName = null;

        // 0x9 is the asset bit 0x1 plus the full-refresh bit 0x8. For example, after setAsset
        // alone dirtyFlags is 0x1, and 0x1 & 0x9 is nonzero, so the name is read.
        if ((dirtyFlags & 0x9L) != 0) {
                // A null asset leaves assetName null, so titleAsset is given null text.
                if (asset != null) {
                    // read asset.name
                    assetName = asset.getName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {
            // Reached when 0xa matches, meaning the imageUrl bit 0x2 or the full-refresh bit 0x8
            // is set. After setImageUrl alone, 0x2 & 0xa is nonzero while 0x2 & 0x9 is zero, so
            // only the image is updated.
            com.dalbenix.sott.utils.ImageBindingUtils.addSrc(this.mboundView5, imageUrl, null, null, 8);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // Uses the same 0x9 test as the name read, so titleAsset is written only in a pass
            // where assetName was recomputed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleAsset, assetName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): asset
        flag 1 (0x2L): imageUrl
        flag 2 (0x4L): isSeries
        flag 3 (0x8L): null
    flag mapping end*/
}
