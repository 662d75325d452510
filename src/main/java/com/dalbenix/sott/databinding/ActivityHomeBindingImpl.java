/*
 * Binds a home-screen layout of 24 views to four values (an image URL, a Kaltura Asset, a channel
 * URL and a drawable) and writes them into seven of those views. Each setter stores its value,
 * sets one bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits under the lock and updates only the views whose inputs changed. invalidateAll sets a
 * separate bit, 0x10, that every update mask in executeBindings includes, so the first pass after
 * construction writes all seven views.
 */
package com.dalbenix.sott.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalbenix.sott.R;

public class ActivityHomeBindingImpl extends ActivityHomeBinding {

    /**
     * No included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to their slots in the bindings array; slots 7 to 23 are reached by id,
        // while slots 0 to 6 hold the seven views this binding writes to and are not listed here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.snackbar_frame, 7);
        sViewsWithIds.put(R.id.guideline, 8);
        sViewsWithIds.put(R.id.bigger_drawer_frame, 9);
        sViewsWithIds.put(R.id.menu_items, 10);
        sViewsWithIds.put(R.id.sooka_heart, 11);
        sViewsWithIds.put(R.id.sooka_logo, 12);
        sViewsWithIds.put(R.id.content_frame, 13);
        sViewsWithIds.put(R.id.banner_image, 14);
        sViewsWithIds.put(R.id.live_layout, 15);
        sViewsWithIds.put(R.id.metadata, 16);
        sViewsWithIds.put(R.id.btn_yes, 17);
        sViewsWithIds.put(R.id.btn_my_list, 18);
        sViewsWithIds.put(R.id.fl_gradient_layout, 19);
        sViewsWithIds.put(R.id.indicator_list_view, 20);
        sViewsWithIds.put(R.id.home_fragment, 21);
        sViewsWithIds.put(R.id.progress_bar, 22);
        sViewsWithIds.put(R.id.frame_menu, 23);
    }
    /**
     * Pending-change bits are 0x1 image URL, 0x2 asset, 0x4 channel URL, 0x8 drawable and 0x10
     * full refresh; 0x20 and 0x40 appear only on the local copy inside executeBindings. The start
     * value of -1 is replaced by the constructor's invalidateAll call, and every access is inside
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;


    public ActivityHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a 24-slot array (indices 0 to 23), which the
        // private constructor then casts to view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the base constructor's parameter order, for example bindings[14]
        // is the CardView and bindings[0] the root ConstraintLayout; 0 is passed as the observed
        // field count.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[14]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.FrameLayout) bindings[23]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (android.widget.FrameLayout) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.TextView) bindings[3]
            , (android.widget.GridView) bindings[10]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tags of the seven bound views (slots 0 to 6) once mapBindings has placed them
        // in the array.
        this.description.setTag(null);
        this.ivBanner.setTag(null);
        this.ivFavorite.setTag(null);
        this.liveImage.setTag(null);
        this.liveTitle.setTag(null);
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Schedules a full pass so the seven views are written once even before any setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x10 alone already matches every mask tested in
                // executeBindings, so earlier bits add nothing.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Routes an id to its setter; each setter passes the same id to notifyPropertyChanged.
            // An unknown id returns false and changes nothing, and a value of the wrong type
            // throws ClassCastException at the cast.
            if (12 == variableId) {
                setImageUrl((String) variable);
            }
            else if (1 == variableId) {
                setAsset((com.kaltura.client.types.Asset) variable);
            }
            else if (4 == variableId) {
                setChannelUrl((String) variable);
            }
            else if (22 == variableId) {
                setMyListDrawable((android.graphics.drawable.Drawable) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setImageUrl(@Nullable String ImageUrl) {
        // Every setter follows the same steps: store the value, mark its own bit (0x1 here),
        // notify, then request a rebind. Two calls before the rebind runs still produce one
        // update, carrying the last value.
        this.mImageUrl = ImageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setAsset(@Nullable com.kaltura.client.types.Asset Asset) {
        this.mAsset = Asset;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setChannelUrl(@Nullable String ChannelUrl) {
        this.mChannelUrl = ChannelUrl;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setMyListDrawable(@Nullable android.graphics.drawable.Drawable MyListDrawable) {
        this.mMyListDrawable = MyListDrawable;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies the pending bits and zeroes the field under the lock, so a setter that runs
        // during this update marks a fresh pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String imageUrl = mImageUrl;
        com.kaltura.client.types.Asset asset = mAsset;
        java.lang.String channelUrl = mChannelUrl;
        android.graphics.drawable.Drawable myListDrawable = mMyListDrawable;

        boolean assetNotNull = false;
        java.lang.String assetName = null;
        java.lang.String assetLongDescription = null;
        java.lang.String descriptionText = null;

        // Mask 0x12 matches when the asset changed (0x2) or a full refresh is due (0x10).
        if ((dirtyFlags & 0x12L) != 0) {
            assetNotNull = (asset) != (null);
            // 0x40 marks that the long description has to be looked up, 0x20 that it falls back to ""
            if((dirtyFlags & 0x12L) != 0) {
                if(assetNotNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // With no asset, assetName stays null, which clears both title views below.
            if (asset != null) {
                assetName = asset.getName();
            }
        }

        // Bit 0x40 is set only in the non-null branch above, so getMetaByTag is never reached with
        // a null asset here.
        if ((dirtyFlags & 0x40L) != 0) {

                    assetLongDescription = com.dalbenix.sott.utils.AppCommonMethod.INSTANCE.getMetaByTag(asset, "LongDescription");
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // Example: after setAsset(null), dirtyFlags is 0x2. The 0x20 branch runs,
            // descriptionText becomes "" and assetName stays null, so description shows empty text
            // and both titles are cleared.
            descriptionText = ((assetNotNull) ? (assetLongDescription) : (""));
        }
        if ((dirtyFlags & 0x12L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, descriptionText);
            // The same asset name goes to both liveTitle and title.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.liveTitle, assetName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, assetName);
        }
        // Example: after only setImageUrl, dirtyFlags is 0x1. This block runs because 0x1 & 0x11
        // is nonzero, while the text, favorite and channel blocks are skipped.
        if ((dirtyFlags & 0x11L) != 0) {

            com.dalbenix.sott.utils.ImageBindingUtils.addSrc(this.ivBanner, imageUrl, (java.lang.String) null, (java.lang.String) null, 16);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivFavorite, myListDrawable);
        }
        // Mask 0x14 means the channel URL changed or a full refresh is due.
        if ((dirtyFlags & 0x14L) != 0) {

            com.dalbenix.sott.utils.ImageBindingUtils.addSrc(this.liveImage, channelUrl, (java.lang.String) null, (java.lang.String) null, 1);
        }
    }

    /**
     * No observable fields are registered (count 0), so there is never a field change to act on.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
