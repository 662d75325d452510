/*
 * Binds a hero card layout to three variables: an image URL, a Kaltura Asset and a see-more flag.
 * The image URL and asset setters OR their bit into mDirtyFlags and request a rebind.
 * executeBindings snapshots and clears the flags under the lock. It then writes the asset's name,
 * description and metadata into three text views, and the URL into the ImageView that has no id,
 * each only when its own bit or the full-refresh bit is set. The see-more flag is stored but
 * drives no view.
 */
package com.dalbenix.sott.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class CustomHeroCardViewBindingImpl extends CustomHeroCardViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 5 hold views that have ids. Slot 6 holds an ImageView with no id, which is
        // kept as mboundView6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.dalbenix.sott.R.id.banner_image, 1);
        sViewsWithIds.put(com.dalbenix.sott.R.id.crousal_content_frame, 2);
        sViewsWithIds.put(com.dalbenix.sott.R.id.description, 3);
        sViewsWithIds.put(com.dalbenix.sott.R.id.metadata, 4);
        sViewsWithIds.put(com.dalbenix.sott.R.id.title, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView6;

    public CustomHeroCardViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0, five id'd views at 1 to 5, and the ImageView with no id at
        // 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CustomHeroCardViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 3 (0x8) is the full-refresh bit. Both masks in executeBindings, 0xa and 0x9,
            // include it, so a pass after this call rewrites every bound view.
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
        // Ids 12, 1 and 19 map to imageUrl, asset and isSeeMoreCard. A value of the wrong type
        // throws ClassCastException, and an unknown id returns false.
        if (12 == variableId) {
            setImageUrl((String) variable);
        }
        else if (1 == variableId) {
            setAsset((com.kaltura.client.types.Asset) variable);
        }
        else if (19 == variableId) {
            setIsSeeMoreCard((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setImageUrl(@Nullable String imageUrl) {
        this.mImageUrl = imageUrl;
        synchronized(this) {
            // Bit 0 marks imageUrl; executeBindings tests it through mask 0x9.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setAsset(@Nullable com.kaltura.client.types.Asset asset) {
        this.mAsset = asset;
        synchronized(this) {
            // Bit 1 marks asset; executeBindings tests it through mask 0xa.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setIsSeeMoreCard(@Nullable Boolean isSeeMoreCard) {
        // Stores the value only: no dirty bit, no notification and no rebind, and executeBindings
        // does not read it.
        this.mIsSeeMoreCard = isSeeMoreCard;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means a setter running meanwhile adds its
            // bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read once, so the whole pass uses a single snapshot even if a setter runs
        // during it.
        java.lang.String imageUrl = mImageUrl;
        com.kaltura.client.types.Asset asset = mAsset;
        java.lang.String assetName = null;
        java.lang.String assetDescription = null;
        java.lang.String appCommonMethodINSTANCEGetMetasAsset = null;

        // Mask 0xa is the asset bit (0x2) plus the full-refresh bit (0x8). For example, after only
        // setImageUrl the flags are 0x1, and 0x1 & 0xa is 0, so the text views are left alone.
        if ((dirtyFlags & 0xaL) != 0) {
                // With a null asset, name and description stay null and those text views are
                // cleared; getMetas still receives the null asset.
                if (asset != null) {
                    // read asset.name
                    assetName = asset.getName();
                    // read asset.description
                    assetDescription = asset.getDescription();
                }
                // read AppCommonMethod.INSTANCE.getMetas(asset)
                appCommonMethodINSTANCEGetMetasAsset = com.dalbenix.sott.utils.AppCommonMethod.INSTANCE.getMetas(asset);
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {
            // Runs under the same 0xa mask as the reads above, so the text views change only when
            // the asset or a full refresh is pending.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, assetDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.metadata, appCommonMethodINSTANCEGetMetasAsset);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, assetName);
        }
        // Mask 0x9 is the imageUrl bit (0x1) plus the full-refresh bit (0x8). The first pass after
        // construction has 0x8 set, so addSrc runs even if no URL was ever set.
        if ((dirtyFlags & 0x9L) != 0) {
            com.dalbenix.sott.utils.ImageBindingUtils.addSrc(this.mboundView6, imageUrl, null, null, 8);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): imageUrl
        flag 1 (0x2L): asset
        flag 2 (0x4L): isSeeMoreCard
        flag 3 (0x8L): null
    flag mapping end*/
}
