/*
 * Implements the carousel card binding: it fills the title, description and metadata text from the
 * Asset and loads the image URL into mboundView1. The setters that affect views store their value,
 * OR in a dirty bit (imageUrl 0x2, asset 0x4) and request a rebind, while invalidateAll sets 0x8.
 * executeBindings takes and clears these bits under the lock. It then derives two local bits, 0x10
 * for a null asset and 0x20 for a non-null one, which decide whether getMetas is called. Views
 * change only when their input bit or 0x8 is set.
 */
package com.dalbenix.sott.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kaltura.client.types.Asset;
import com.dalbenix.sott.R;

/**
 * It contains detail information about component.
  */
public class CustomCarousalCardViewBindingImpl extends CustomCarousalCardViewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only the overlay and the banner, at slots 5 and 6, are found by ID; slots 0 to 4 are
        // filled without entries here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.poster_overlay, 5);
        sViewsWithIds.put(R.id.banner_image, 6);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView1;

    public CustomCarousalCardViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots cover indexes 0 to 6, the indexes the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CustomCarousalCardViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.crousalContentFrame.setTag(null);
        this.description.setTag(null);
        // mboundView1 has no public field and is the image target of the binding pass.
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.metadata.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Runs after all fields are set, so the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone passes both the 0xc and 0xa tests, so a full invalidation refreshes
                // the text and the image.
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
        // IDs 19, 12 and 1 route to the three setters, and any other ID returns false.
        if (19 == variableId) {
            setIsSeeMoreCard((Boolean) variable);
        }
        else if (12 == variableId) {
            setImageUrl((String) variable);
        }
        else if (1 == variableId) {
            setAsset((com.kaltura.client.types.Asset) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsSeeMoreCard(@Nullable Boolean IsSeeMoreCard) {
        // Only stores the value, with no dirty bit, no notification and no rebind.
        this.mIsSeeMoreCard = IsSeeMoreCard;
    }
    public void setImageUrl(@Nullable String ImageUrl) {
        this.mImageUrl = ImageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public void setAsset(@Nullable Asset Asset) {
        this.mAsset = Asset;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Notifies property 1, the same ID that setVariable maps to setAsset.
        notifyPropertyChanged(1);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String imageUrl = mImageUrl;
        java.lang.String appCommonMethodINSTANCEGetMetasMAsset = null;
        java.lang.String assetNullJavaLangStringAppCommonMethodINSTANCEGetMetasMAsset = null;
        com.kaltura.client.types.Asset asset = mAsset;
        java.lang.String assetName = null;
        boolean assetNull = false;
        java.lang.String assetDescription = null;

        // 0xc means an asset change or a full invalidation; a null asset leaves description and
        // name null.
        if ((dirtyFlags & 0xcL) != 0) {
                if (asset != null) {
                    // read asset.description
                    assetDescription = asset.getDescription();
                    // read asset.name
                    assetName = asset.getName();
                }

                // read asset == null
                assetNull = (asset) == (null);
            // Repeats the enclosing test. It records null versus non-null as bit 0x10 or 0x20, in
            // the local copy only, never in mDirtyFlags.
            if ((dirtyFlags & 0xcL) != 0) {
                if (assetNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        // Only a non-null asset sets 0x20, so getMetas is never called with null. It reads mAsset,
        // which holds the same value as the local asset here.
        if ((dirtyFlags & 0x20L) != 0) {

                // read com.dalbenix.sott.utils.AppCommonMethod.INSTANCE.getMetas(mAsset)
                appCommonMethodINSTANCEGetMetasMAsset = com.dalbenix.sott.utils.AppCommonMethod.INSTANCE.getMetas(mAsset);
        }
        // Example: after setAsset(null) the flags are 0x4, 0x10 is then added, getMetas is skipped
        // and metadata receives the empty string.
        if ((dirtyFlags & 0xcL) != 0) {
                // read asset == null ? "" : getMetas(mAsset)
                assetNullJavaLangStringAppCommonMethodINSTANCEGetMetasMAsset = ((assetNull) ? ("") : (appCommonMethodINSTANCEGetMetasMAsset));
        }

        // All three text views refresh together whenever the asset bit or the full-invalidation
        // bit is set.
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, assetDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.metadata, assetNullJavaLangStringAppCommonMethodINSTANCEGetMetasMAsset);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, assetName);
        }
        // 0xa means imageUrl or full invalidation, so an asset change alone (0x4) leaves the image
        // untouched.
        if ((dirtyFlags & 0xaL) != 0) {
            com.dalbenix.sott.utils.ImageBindingUtils.addSrc(this.mboundView1, imageUrl, null, null, 8);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isSeeMoreCard
        flag 1 (0x2L): imageUrl
        flag 2 (0x4L): asset
        flag 3 (0x8L): null
        flag 4 (0x10L): asset == null ? "" : getMetas(mAsset)
        flag 5 (0x20L): asset == null ? "" : getMetas(mAsset)
    flag mapping end*/
}
