/*
 * Implements the more-info binding. On each rebind it writes the asset's name, long description
 * and metadata into three text views and loads the image URL into the top image. The setters for
 * imageUrl and asset each set their bit, notify and request a rebind. executeBindings takes and
 * clears the mask under the lock and updates only the views whose inputs changed. Bit 0x8 means a
 * full refresh; invalidateAll sets it, and the constructor calls invalidateAll.
 */
package com.dalbenix.sott.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kaltura.client.types.Asset;
import com.dalbenix.sott.R;

public class LayoutMoreInfoBindingImpl extends LayoutMoreInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These id-only views go to slots 5 to 18. Slots 0 to 4 hold the root, the image and the
        // three bound text views.
        sViewsWithIds.put(R.id.scrollView, 5);
        sViewsWithIds.put(R.id.btn_back, 6);
        sViewsWithIds.put(R.id.layout_content_duration, 7);
        sViewsWithIds.put(R.id.content_duration, 8);
        sViewsWithIds.put(R.id.content_duration_value, 9);
        sViewsWithIds.put(R.id.layout_subtitle, 10);
        sViewsWithIds.put(R.id.subtitle, 11);
        sViewsWithIds.put(R.id.subtitle_value, 12);
        sViewsWithIds.put(R.id.layout_cast, 13);
        sViewsWithIds.put(R.id.cast, 14);
        sViewsWithIds.put(R.id.cast_value, 15);
        sViewsWithIds.put(R.id.layout_directors, 16);
        sViewsWithIds.put(R.id.director, 17);
        sViewsWithIds.put(R.id.director_value, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;

    public LayoutMoreInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 19 slots: 0 to 4 for bound views, plus 5 to 18 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private LayoutMoreInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The title is in slot 2, metadata in 3 and description in 4. The image in slot 1 has no
        // public field and is kept as mboundView1.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ScrollView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[2]
            );
        // This clears the tags that were used to locate the bound views.
        this.description.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.metadata.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 appears in both masks that executeBindings tests (0xc and 0xa), so this bit
                // alone makes the next pass write every bound view.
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
        // Routes a variable by id to its typed setter. An unknown id returns false. A value of the
        // wrong type makes the cast throw ClassCastException.
        boolean variableSet = true;
        if (20 == variableId) {
            setIsSeries((Boolean) variable);
        }
        else if (12 == variableId) {
            setImageUrl((java.lang.String) variable);
        }
        else if (1 == variableId) {
            setAsset((Asset) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * This only stores the value. No bit is set, nothing is notified and no rebind is requested,
     * so calling it leaves the views unchanged.
     */
    public void setIsSeries(@Nullable Boolean isSeries) {
        this.mIsSeries = isSeries;
    }
    public void setImageUrl(@Nullable String imageUrl) {
        this.mImageUrl = imageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    /**
     * Setting the asset marks 0x4, which makes the next pass recompute the title, description and
     * metadata together.
     */
    public void setAsset(@Nullable Asset asset) {
        this.mAsset = asset;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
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
        // The values are read once into locals, so this pass uses one consistent snapshot.
        java.lang.String imageUrl = mImageUrl;
        com.kaltura.client.types.Asset asset = mAsset;
        boolean assetNotNull = false;
        java.lang.String assetLongDescription = null;
        java.lang.String assetName = null;
        java.lang.String assetMetas = null;
        java.lang.String metadataText = null;

        // 0xc matches an asset change (0x4) or a full refresh (0x8). All three text values come
        // from the asset, so they are recomputed together.
        if ((dirtyFlags & 0xcL) != 0) {
                // read asset != null
                assetNotNull = asset != null;
                // read AppCommonMethod.getMetaByTag(asset, "LongDescription")
                assetLongDescription = com.dalbenix.sott.utils.AppCommonMethod.INSTANCE.getMetaByTag(asset, "LongDescription");
            if((dirtyFlags & 0xcL) != 0) {
                // 0x20 records a non-null asset, so getMetas is called only in that case. 0x10
                // marks the null case.
                if(assetNotNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // When the asset is null, assetName stays null, and the title is then set to null
                // text.
                if (asset != null) {
                    // read asset.name
                    assetName = asset.getName();
                }
        }
        if ((dirtyFlags & 0x20L) != 0) {
                // read AppCommonMethod.getMetas(asset)
                assetMetas = com.dalbenix.sott.utils.AppCommonMethod.INSTANCE.getMetas(asset);
        }
        // For example, a null asset gives an empty metadata string without calling getMetas. A
        // non-null asset gives whatever getMetas returns.
        if ((dirtyFlags & 0xcL) != 0) {
                // read asset != null ? AppCommonMethod.getMetas(asset) : ""
                metadataText = ((assetNotNull) ? (assetMetas) : (""));
        }
        // The three text views share the 0xc test, so changing the asset rewrites all three, even
        // if only one of them differs.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, assetLongDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.metadata, metadataText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, assetName);
        }
        // 0xa matches an imageUrl change (0x2) or a full refresh. addSrc loads imageUrl into the
        // image view in slot 1.
        if ((dirtyFlags & 0xaL) != 0) {

            com.dalbenix.sott.utils.ImageBindingUtils.addSrc(this.mboundView1, imageUrl, null, null, 1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isSeries
        flag 1 (0x2L): imageUrl
        flag 2 (0x4L): asset
        flag 3 (0x8L): null
        flag 4 (0x10L): asset != null ? AppCommonMethod.getMetas(asset) : ""
        flag 5 (0x20L): asset != null ? AppCommonMethod.getMetas(asset) : ""
    flag mapping end*/
}
