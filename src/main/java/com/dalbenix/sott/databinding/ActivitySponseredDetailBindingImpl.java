/*
 * Concrete binding for the sponsored detail layout. It maps the inflated tree into sixteen slots,
 * keeps the views that carry expressions, and tracks which inputs changed in a bit word. Setters
 * for the image URL, asset and my-list drawable set a bit and request a rebind. executeBindings
 * then reads the bits and updates only the views that depend on them: the asset drives the title,
 * metadata and description, the drawable drives the favorite icon, and the image URL drives an
 * unnamed image view. The two Boolean variables are stored but feed no view.
 */
package com.dalbenix.sott.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kaltura.client.types.Asset;

public class ActivitySponseredDetailBindingImpl extends ActivitySponseredDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 6 to 15 are found by id. Slots 0 to 5 are the root and the views with bound
        // expressions, which have no entry here.
        sViewsWithIds.put(com.dalbenix.sott.R.id.progress_bar, 6);
        sViewsWithIds.put(com.dalbenix.sott.R.id.layout_details, 7);
        sViewsWithIds.put(com.dalbenix.sott.R.id.details_overlay, 8);
        sViewsWithIds.put(com.dalbenix.sott.R.id.details_controls, 9);
        sViewsWithIds.put(com.dalbenix.sott.R.id.btn_my_list, 10);
        sViewsWithIds.put(com.dalbenix.sott.R.id.tab_name_list, 11);
        sViewsWithIds.put(com.dalbenix.sott.R.id.btn_more_info, 12);
        sViewsWithIds.put(com.dalbenix.sott.R.id.frame_related_content, 13);
        sViewsWithIds.put(com.dalbenix.sott.R.id.seasons_episodes_frame, 14);
        sViewsWithIds.put(com.dalbenix.sott.R.id.snackbar_frame, 15);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView1;

    public ActivitySponseredDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 16 covers slots 0 through 15, the highest index used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivitySponseredDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.ListView) bindings[11]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the binding tags on every view that carries an expression, then records this
        // binding on the root.
        this.description.setTag(null);
        this.ivFavorite.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.metadata.setTag(null);
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills all bound views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the invalidate-all bit. Each mask in executeBindings includes it, so
                // every bound view is refreshed on the next pass.
                mDirtyFlags = 0x20L;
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
        // Maps library variable ids to setters. An id not listed returns false, and a value of the
        // wrong type fails the cast with ClassCastException.
        if (20 == variableId) {
            setIsSeries((Boolean) variable);
        }
        else if (12 == variableId) {
            setImageUrl((String) variable);
        }
        else if (13 == variableId) {
            setIsAdded((Boolean) variable);
        }
        else if (1 == variableId) {
            setAsset((Asset) variable);
        }
        else if (22 == variableId) {
            setMyListDrawable((Drawable) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsSeries(@Nullable Boolean IsSeries) {
        // Only stores the value. No flag is set and no rebind is requested, and executeBindings
        // never reads it, so no view changes.
        this.mIsSeries = IsSeries;
    }
    @Override
    public void setImageUrl(@Nullable String ImageUrl) {
        this.mImageUrl = ImageUrl;
        synchronized(this) {
            // Bit 0x2 marks the image URL as changed. The 0x22 mask in executeBindings picks it
            // up.
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners of property 12, then schedules a rebind rather than updating views
        // immediately.
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setIsAdded(@Nullable Boolean IsAdded) {
        // Like setIsSeries, this only stores the value and triggers no view update.
        this.mIsAdded = IsAdded;
    }
    @Override
    public void setAsset(@Nullable Asset Asset) {
        this.mAsset = Asset;
        synchronized(this) {
            // Bit 0x8 marks the asset as changed. The 0x28 mask in executeBindings picks it up.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setMyListDrawable(@Nullable Drawable MyListDrawable) {
        this.mMyListDrawable = MyListDrawable;
        synchronized(this) {
            // Bit 0x10 marks the drawable as changed. The 0x30 mask in executeBindings picks it
            // up.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(22);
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
            // Takes a snapshot of the flags and clears them under the lock. A setter that runs
            // during this pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String imageUrl = mImageUrl;
        com.kaltura.client.types.Asset asset = mAsset;
        boolean assetNotNull = false;
        java.lang.String assetName = null;
        android.graphics.drawable.Drawable myListDrawable = mMyListDrawable;
        java.lang.String metadataText = null;
        java.lang.String descriptionText = null;
        java.lang.String assetMetas = null;
        java.lang.String assetLongDescription = null;

        // 0x28 matches a changed asset (0x8) or invalidate-all (0x20).
        if ((dirtyFlags & 0x28L) != 0) {



                if (asset != null) {
                    // read asset
                    assetNotNull = true;
                }
            if ((dirtyFlags & 0x28L) != 0) {
                // Picks which branch bits drive the text below. For example, after setAsset with a
                // non-null asset the flags are 0x8 and become 0x288, so both helper calls run.
                // With a null asset they become 0x148, so neither helper runs.
                if(assetNotNull) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
            }


                if (asset != null) {
                    // read asset.getName()
                    assetName = asset.getName();
                }
        }

        // Bit 0x80 is set only for a non-null asset, so getMetas never receives null from here.
        if ((dirtyFlags & 0x80L) != 0) {


                    // read AppCommonMethod.INSTANCE.getMetas(asset)
                    assetMetas = com.dalbenix.sott.utils.AppCommonMethod.INSTANCE.getMetas(asset);
        }

        // Reads the asset meta tagged "LongDescription". Like getMetas, it runs only when the
        // asset is non-null.
        if ((dirtyFlags & 0x200L) != 0) {


                    // read AppCommonMethod.INSTANCE.getMetaByTag(asset, "LongDescription")
                    assetLongDescription = com.dalbenix.sott.utils.AppCommonMethod.INSTANCE.getMetaByTag(asset, "LongDescription");
        }





                // read asset != null ? AppCommonMethod.INSTANCE.getMetas(asset) : ""
                metadataText = ((assetNotNull) ? (assetMetas) : (""));

                // read asset != null ? AppCommonMethod.INSTANCE.getMetaByTag(asset, "LongDescription") : ""
                descriptionText = ((assetNotNull) ? (assetLongDescription) : (""));
        // Texts are written only when the asset changed or all views were invalidated. With a null
        // asset, description and metadata become "" and title becomes null.
        if ((dirtyFlags & 0x28L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, descriptionText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.metadata, metadataText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, assetName);
        }
        // 0x30 matches a changed drawable or invalidate-all. A null drawable is passed through as
        // is.
        if ((dirtyFlags & 0x30L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivFavorite, myListDrawable);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            // Loads imageUrl into the unnamed image view at slot 1 through the app's helper. The
            // two nulls and the 1 are passed through unchanged.
            com.dalbenix.sott.utils.ImageBindingUtils.addSrc(this.mboundView1, imageUrl, null, null, 1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isSeries
        flag 1 (0x2L): imageUrl
        flag 2 (0x4L): isAdded
        flag 3 (0x8L): asset
        flag 4 (0x10L): myListDrawable
        flag 5 (0x20L): null
        flag 6 (0x40L): asset != null ? AppCommonMethod.INSTANCE.getMetas(asset) : ""
        flag 7 (0x80L): asset != null ? AppCommonMethod.INSTANCE.getMetas(asset) : ""
        flag 8 (0x100L): asset != null ? AppCommonMethod.INSTANCE.getMetaByTag(asset, "LongDescription") : ""
        flag 9 (0x200L): asset != null ? AppCommonMethod.INSTANCE.getMetaByTag(asset, "LongDescription") : ""
    flag mapping end*/
}
