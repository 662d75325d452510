/*
 * Keeps the movie details views in step with five bindable values: a series flag, an image URL, an
 * added flag, an asset and a drawable for the favorite icon. Four of the setters store their
 * value, set one bit in mDirtyFlags and request a rebind. executeBindings later copies and clears
 * those bits under the object's lock, then writes only the views whose bits are set. The asset
 * drives the title, metadata, long description and the reminder button's icon and label. The
 * series flag shows or hides btnShows, and the drawable goes to ivFavorite. The constructor must
 * capture every view before invalidateAll queues the first full pass.
 */
package com.dalbenix.sott.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalbenix.sott.R;

public class ActivityMovieDetailsBindingImpl extends ActivityMovieDetailsBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to build for this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps layout ids to slots 8 to 19 of the bindings array. Slots 0 to 7 are the views that
        // take bound values, and those are the ones whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progress_bar, 8);
        sViewsWithIds.put(R.id.layout_details, 9);
        sViewsWithIds.put(R.id.details_overlay, 10);
        sViewsWithIds.put(R.id.details_controls, 11);
        sViewsWithIds.put(R.id.btn_watch_now, 12);
        sViewsWithIds.put(R.id.btn_my_list, 13);
        sViewsWithIds.put(R.id.btn_trailer, 14);
        sViewsWithIds.put(R.id.btn_related, 15);
        sViewsWithIds.put(R.id.btn_more_info, 16);
        sViewsWithIds.put(R.id.frame_related_content, 17);
        sViewsWithIds.put(R.id.seasons_episodes_frame, 18);
        sViewsWithIds.put(R.id.snackbar_frame, 19);
    }
    @NonNull
    private final android.widget.ImageView mboundView1;

    public ActivityMovieDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills a 20-slot array, one slot for each
        // index from 0 to 19, before the private constructor casts the slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityMovieDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments must follow the parent constructor's parameter order, because each cast
        // picks a fixed slot. For example, slot 5 arrives as the button later used as btnRemindMe,
        // and slot 0 as rootLayout.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[13]
            , (android.widget.CheckBox) bindings[15]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[7]
            , (android.widget.CheckBox) bindings[14]
            , (android.widget.Button) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.TextView) bindings[2]
            );
        // Once the views in slots 0 to 7 are held in fields, their tags are cleared.
        this.btnRemindMe.setTag(null);
        this.btnShows.setTag(null);
        this.description.setTag(null);
        this.ivFavorite.setTag(null);
        // Slot 1 has no public field in the parent, so this class keeps its own reference for the
        // image URL binding.
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.metadata.setTag(null);
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Runs only after all fields are assigned, since the pass it queues writes to these views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x20 rather than OR-ing it in. Every mask tested in
                // executeBindings (0x21, 0x28, 0x30, 0x22) includes 0x20, so the next pass
                // refreshes every bound view.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids match those each setter passes to notifyPropertyChanged. An unknown id leaves
        // the state unchanged and returns false. A value of the wrong type fails with
        // ClassCastException at the cast.
        if (20 == variableId) {
            setIsSeries((java.lang.Boolean) variable);
        }
        else if (12 == variableId) {
            setImageUrl((java.lang.String) variable);
        }
        else if (13 == variableId) {
            setIsAdded((java.lang.Boolean) variable);
        }
        else if (1 == variableId) {
            setAsset((com.kaltura.client.types.Asset) variable);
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
    public void setIsSeries(@Nullable java.lang.Boolean IsSeries) {
        this.mIsSeries = IsSeries;
        synchronized(this) {
            // Bit 0x1 is read only through the 0x21 mask that controls btnShows visibility.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setImageUrl(@Nullable java.lang.String ImageUrl) {
        this.mImageUrl = ImageUrl;
        synchronized(this) {
            // Bit 0x2 is read only through the 0x22 mask, which reloads the image.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setIsAdded(@Nullable java.lang.Boolean IsAdded) {
        this.mIsAdded = IsAdded;
    }
    @Override
    public void setAsset(@Nullable com.kaltura.client.types.Asset Asset) {
        this.mAsset = Asset;
        synchronized(this) {
            // Bit 0x8 is read through the 0x28 mask, which rewrites the title, texts and reminder
            // button together.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setMyListDrawable(@Nullable android.graphics.drawable.Drawable MyListDrawable) {
        this.mMyListDrawable = MyListDrawable;
        synchronized(this) {
            // Bit 0x10 is read only through the 0x30 mask for ivFavorite.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, because the local field count passed to super is 0,
        // so there is nothing for a field change to mark dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step means a setter running during this pass
        // marks bits for the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read into locals once, so the whole pass works from one consistent set of
        // values.
        java.lang.Boolean isSeries = mIsSeries;
        java.lang.String imageUrl = mImageUrl;
        com.kaltura.client.types.Asset asset = mAsset;
        android.graphics.drawable.Drawable myListDrawable = mMyListDrawable;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsSeries = false;
        int isSeriesViewVISIBLEViewGONE = 0;
        boolean assetNotNull = false;
        boolean remindMeIsAddedForReminderButtonReminderSetReminderNotSet = false;
        java.lang.String assetName = null;
        java.lang.String metaByTagassetLongDescription = null;
        java.lang.String assetMetasToString = null;
        java.lang.String remindMeAssetNotNullReminderButtonRemindMeButtonReminderSetRemindMe = null;
        android.graphics.drawable.Drawable remindMeAssetNotNullReminderButtonGetContextReminderButtonGetContextGetDrawableBergMetaDataDetailsBtnReminderIcWhiteOutline = null;

        if ((dirtyFlags & 0x21L) != 0) {

                // A null isSeries unboxes to false, which gives View.GONE. Bits 0x800 and 0x400
                // record which branch was taken.
                androidxDatabindingViewDataBindingSafeUnboxIsSeries = androidx.databinding.ViewDataBinding.safeUnbox(isSeries);
            if((dirtyFlags & 0x21L) != 0) {
                dirtyFlags |= androidxDatabindingViewDataBindingSafeUnboxIsSeries ? 0x800L : 0x400L;
            }
                // read androidx.databinding.ViewDataBinding.safeUnbox(isSeries) ? View.VISIBLE : View.GONE
                isSeriesViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxIsSeries) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The asset's null state decides which follow-up reads run. A non-null asset adds 0x80 and
        // 0x200 for the metadata texts and 0x20000 and 0x80000 for the reminder icon and label. A
        // null asset adds 0x40, 0x100, 0x10000 and 0x40000, which no later test reads.
        if ((dirtyFlags & 0x28L) != 0) {

                // read asset != null
                assetNotNull = (asset) != (null);
            if((dirtyFlags & 0x28L) != 0) {
                if(assetNotNull) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x40000L;
                }
            }
                // read asset != null ? asset.getName() : null
                assetName = ((assetNotNull) ? (asset.getName()) : (null));
        }
        // Example: setAsset with a non-null asset sets 0x8, the block above adds 0x80, and the
        // metadata string is built here. With a null asset this call is skipped.
        if ((dirtyFlags & 0x80L) != 0) {

                // read com.dalbenix.sott.utils.AppCommonMethod.INSTANCE.getMetas(asset)
                assetMetasToString = com.dalbenix.sott.utils.AppCommonMethod.INSTANCE.getMetas(asset);
        }
        if ((dirtyFlags & 0x200L) != 0) {

                // read com.dalbenix.sott.utils.AppCommonMethod.INSTANCE.getMetaByTag(asset, "LongDescription")
                metaByTagassetLongDescription = com.dalbenix.sott.utils.AppCommonMethod.INSTANCE.getMetaByTag(asset, "LongDescription");
        }
        // 0xa0000 is 0x20000 or 0x80000, so the reminder lookup runs once and its result feeds
        // both the icon and the label.
        if ((dirtyFlags & 0xa0000L) != 0) {

                // the reminder state picks the bell icon and the button label
                remindMeIsAddedForReminderButtonReminderSetReminderNotSet = com.dalbenix.sott.utils.reminder.ReminderUtils.INSTANCE.checkReminderSetOrNot(asset);
            if((dirtyFlags & 0x20000L) != 0) {
                if(remindMeIsAddedForReminderButtonReminderSetReminderNotSet) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x80000L) != 0) {
                if(remindMeIsAddedForReminderButtonReminderSetReminderNotSet) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x20000L) != 0) {
                // If a reminder is set, the button shows the filled bell icon; otherwise it shows
                // the outline bell.
                remindMeAssetNotNullReminderButtonGetContextReminderButtonGetContextGetDrawableBergMetaDataDetailsBtnReminderIcWhiteOutline = ((remindMeIsAddedForReminderButtonReminderSetReminderNotSet) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnRemindMe.getContext(), R.drawable.ic_bell_filled_icon)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnRemindMe.getContext(), R.drawable.ic_bell__white_outline)));
            }
            if ((dirtyFlags & 0x80000L) != 0) {
                remindMeAssetNotNullReminderButtonRemindMeButtonReminderSetRemindMe = ((remindMeIsAddedForReminderButtonReminderSetReminderNotSet) ? (btnRemindMe.getResources().getString(R.string.details_remind_set)) : (btnRemindMe.getResources().getString(R.string.details_remind_me)));
            }
        }

        // With no asset the lookups above were skipped. The metadata and description become empty
        // strings, and the reminder shows its unset icon and label, while the title stays null.
        if ((dirtyFlags & 0x28L) != 0) {

            // without an asset the texts are cleared and the reminder shows its unset state
            if (!assetNotNull) {
                    assetMetasToString = "";
            }
            if (!assetNotNull) {
                    metaByTagassetLongDescription = "";
            }
            if (!assetNotNull) {
                    remindMeAssetNotNullReminderButtonGetContextReminderButtonGetContextGetDrawableBergMetaDataDetailsBtnReminderIcWhiteOutline = androidx.appcompat.content.res.AppCompatResources.getDrawable(btnRemindMe.getContext(), R.drawable.ic_bell__white_outline);
            }
            if (!assetNotNull) {
                    remindMeAssetNotNullReminderButtonRemindMeButtonReminderSetRemindMe = btnRemindMe.getResources().getString(R.string.details_remind_me);
            }
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // All five asset-driven views are written together whenever the asset changed or
            // everything was invalidated.
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.btnRemindMe, remindMeAssetNotNullReminderButtonGetContextReminderButtonGetContextGetDrawableBergMetaDataDetailsBtnReminderIcWhiteOutline);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnRemindMe, remindMeAssetNotNullReminderButtonRemindMeButtonReminderSetRemindMe);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, metaByTagassetLongDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.metadata, assetMetasToString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, assetName);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            this.btnShows.setVisibility(isSeriesViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivFavorite, myListDrawable);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            // Image loading for slot 1 is handed to ImageBindingUtils.addSrc with the current URL,
            // which may be null.
            com.dalbenix.sott.utils.ImageBindingUtils.addSrc(this.mboundView1, imageUrl, null, null, 1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
