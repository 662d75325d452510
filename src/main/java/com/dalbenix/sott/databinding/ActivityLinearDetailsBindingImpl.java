/*
 * Binds the linear details screen's views to five nullable variables: a channel logo URL, a
 * current image URL, a current asset, a next asset and a next image URL. Each setter stores its
 * value, sets one bit in mDirtyFlags and requests a rebind. executeBindings later copies those
 * bits, clears them, and updates only the views whose bits are set. Bit 0x20 means a full refresh
 * and is part of every update mask, so invalidateAll refreshes every bound view. The current asset
 * fills the title and description, and the next asset fills the next-program title, description
 * and a start-end time text.
 */
package com.dalbenix.sott.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.kaltura.client.types.Asset;
import com.dalbenix.sott.R;
import com.dalbenix.sott.utils.AppCommonMethod;
import com.dalbenix.sott.utils.ImageBindingUtils;

public class ActivityLinearDetailsBindingImpl extends ActivityLinearDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view ID that has no bound data to its slot in the 22-entry bindings array. The
        // nine views that receive data take slots 0 to 8, so the numbers here start at 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_now_showing, 9);
        sViewsWithIds.put(R.id.card_view_player, 10);
        sViewsWithIds.put(R.id.frame_blur, 11);
        sViewsWithIds.put(R.id.become_vip, 12);
        sViewsWithIds.put(R.id.txt_coming_up, 13);
        sViewsWithIds.put(R.id.view_divider, 14);
        sViewsWithIds.put(R.id.metadata, 15);
        sViewsWithIds.put(R.id.layout_calendar, 16);
        sViewsWithIds.put(R.id.frame_epg, 17);
        sViewsWithIds.put(R.id.progress_bar, 18);
        sViewsWithIds.put(R.id.frame_calendar, 19);
        sViewsWithIds.put(R.id.frame_root, 20);
        sViewsWithIds.put(R.id.snackbar_frame, 21);
    }

    /**
     * Starts with every bit set, so a bind is pending even before the constructor's invalidateAll
     * narrows it to 0x20. Bits are 0x1 channelUrl, 0x2 imageUrl, 0x4 nextAsset, 0x8 asset, 0x10
     * nextImageUrl and 0x20 full refresh. 0x40 and 0x80 are only ever set on the local copy in
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ActivityLinearDetailsBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the total number of view slots: 9 bound views plus the 13 ID-mapped ones listed
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityLinearDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast relies on the slot numbers matching the layout, so a slot holding another view
        // type would throw ClassCastException here.
        super(bindingComponent, root, 0
            , (TextView) bindings[12]
            , (CardView) bindings[10]
            , (TextView) bindings[8]
            , (FrameLayout) bindings[11]
            , (RelativeLayout) bindings[19]
            , (FrameLayout) bindings[17]
            , (FrameLayout) bindings[20]
            , (ImageView) bindings[1]
            , (ImageView) bindings[6]
            , (ImageView) bindings[2]
            , (Button) bindings[16]
            , (TextView) bindings[15]
            , (ImageView) bindings[18]
            , (ConstraintLayout) bindings[0]
            , (FrameLayout) bindings[21]
            , (TextView) bindings[7]
            , (TextView) bindings[13]
            , (TextView) bindings[5]
            , (TextView) bindings[9]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (View) bindings[14]
            );
        // Only the nine views that receive data get their tag cleared; the views found by ID alone
        // are left as they are.
        this.description.setTag(null);
        this.imageCard.setTag(null);
        this.imgChannelLogo.setTag(null);
        this.imgNextProgram.setTag(null);
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        this.txtDescriptionNextProgram.setTag(null);
        this.txtTimeNextProgram.setTag(null);
        this.txtTitleNextProgram.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so every view is filled once even if no setter is ever
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits rather than adding to them: 0x20 alone selects every update
                // block, because each mask in executeBindings contains it.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left set, including the initial -1, means executeBindings has not run since
            // the last change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 4, 12, 24, 1 and 25 are the same ids each setter passes to notifyPropertyChanged.
        // Any other id changes nothing and returns false. A value of the wrong type throws
        // ClassCastException from the cast.
        boolean variableSet = true;
        if (4 == variableId) {
            setChannelUrl((String) variable);
        }
        else if (12 == variableId) {
            setImageUrl((String) variable);
        }
        else if (24 == variableId) {
            setNextAsset((com.kaltura.client.types.Asset) variable);
        }
        else if (1 == variableId) {
            setAsset((com.kaltura.client.types.Asset) variable);
        }
        else if (25 == variableId) {
            setNextImageUrl((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChannelUrl(@Nullable String ChannelUrl) {
        // The field is written outside the lock; only the dirty bit is guarded. Bit 0x1 makes the
        // next pass reload only the channel logo, through mask 0x21.
        this.mChannelUrl = ChannelUrl;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setImageUrl(@Nullable String ImageUrl) {
        // Bit 0x2 reloads only imageCard, through mask 0x22.
        this.mImageUrl = ImageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setNextAsset(@Nullable com.kaltura.client.types.Asset NextAsset) {
        // Bit 0x4 refreshes the three next-program text views, through mask 0x24.
        this.mNextAsset = NextAsset;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setAsset(@Nullable com.kaltura.client.types.Asset Asset) {
        // Bit 0x8 refreshes title and description, through mask 0x28.
        this.mAsset = Asset;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setNextImageUrl(@Nullable String NextImageUrl) {
        // Bit 0x10 reloads only imgNextProgram, through mask 0x30.
        this.mNextImageUrl = NextImageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count is 0), so a field change never
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock. A setter called during this pass then sets
        // fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String channelUrl = mChannelUrl;
        java.lang.String dataNowImageUrl = mImageUrl;
        com.kaltura.client.types.Asset dataNextAsset = mNextAsset;
        com.kaltura.client.types.Asset asset = mAsset;
        java.lang.String imageNextUrl = mNextImageUrl;
        java.lang.String nextDataDescriptionAsset = null;
        java.lang.String dataNowNameAsset = null;
        java.lang.Long startDate = null;
        java.lang.Long endDate = null;
        long dataStartDateAsset = 0;
        long dataEndDateAssetCalc = 0;
        java.lang.String dataStartTime = null;
        java.lang.String dateEnd = null;
        java.lang.String dataNowTimeAsset = null;
        java.lang.String nexttextTime = null;
        java.lang.String description = null;
        boolean dataAssetIsNotNull = false;
        java.lang.String assetTitle = null;
        java.lang.String titleText = null;

        if ((dirtyFlags & 0x24L) != 0) {

                // A null next asset leaves start and end null. safeUnbox then gives 0 for both, so
                // the time text is still built from two getEndTime(0) calls rather than skipped.
                if (dataNextAsset != null) {
                    // read dataNextAsset.description
                    nextDataDescriptionAsset = dataNextAsset.getDescription();
                    // read dataNextAsset.name
                    dataNowNameAsset = dataNextAsset.getName();
                    // read dataNextAsset.startDate
                    startDate = dataNextAsset.getStartDate();
                    // read dataNextAsset.endDate
                    endDate = dataNextAsset.getEndDate();
                }

                // read safeUnbox(dataNextAsset.startDate)
                dataStartDateAsset = ViewDataBinding.safeUnbox(startDate);
                // read safeUnbox(dataNextAsset.endDate)
                dataEndDateAssetCalc = ViewDataBinding.safeUnbox(endDate);
                // read AppCommonMethod.INSTANCE.getEndTime(safeUnbox(dataNextAsset.startDate))
                dataStartTime = AppCommonMethod.INSTANCE.getEndTime(dataStartDateAsset);
                // read AppCommonMethod.INSTANCE.getEndTime(safeUnbox(dataNextAsset.endDate))
                dateEnd = AppCommonMethod.INSTANCE.getEndTime(dataEndDateAssetCalc);

                // read AppCommonMethod.INSTANCE.getEndTime(safeUnbox(dataNextAsset.startDate)) + "-"
                dataNowTimeAsset = dataStartTime + "-";

                // read (AppCommonMethod.INSTANCE.getEndTime(safeUnbox(dataNextAsset.startDate)) + "-") + AppCommonMethod.INSTANCE.getEndTime(safeUnbox(dataNextAsset.endDate))
                nexttextTime = dataNowTimeAsset + dateEnd;
        }
        // Bits 0x80 and 0x40 record the null check on the local copy only, so the title lookup
        // below runs only when an asset exists.
        if ((dirtyFlags & 0x28L) != 0) {

                if (asset != null) {
                    // read asset.description
                    description = asset.getDescription();
                }

                // read (asset) != (null)
                dataAssetIsNotNull = (asset) != (null);
            if(dataAssetIsNotNull) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
        // Reached only when 0x80 was set above, so getAssetTitle always receives a non-null asset.
        if ((dirtyFlags & 0x80L) != 0) {

                // read AppCommonMethod.INSTANCE.getAssetTitle(asset)
                assetTitle = AppCommonMethod.INSTANCE.getAssetTitle(asset);
        }
        // With a null asset the title becomes an empty string while description stays null. Both
        // views are written here because they share mask 0x28.
        if ((dirtyFlags & 0x28L) != 0) {
            // read (asset) != (null) ? AppCommonMethod.INSTANCE.getAssetTitle(asset) : ""
            titleText = dataAssetIsNotNull ? assetTitle : "";

            TextViewBindingAdapter.setText(this.description, description);
            TextViewBindingAdapter.setText(this.title, titleText);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // addSrc receives the URL as stored, including null. The last argument is 1 for the
            // channel logo and 8 for the two program images.
            ImageBindingUtils.addSrc(this.imageCard, dataNowImageUrl, null, null, 8);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            ImageBindingUtils.addSrc(this.imgChannelLogo, channelUrl, null, null, 1);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            ImageBindingUtils.addSrc(this.imgNextProgram, imageNextUrl, null, null, 8);
        }
        // Example: after only setNextAsset, dirtyFlags is 0x4. Mask 0x24 matches here, while 0x28,
        // 0x22, 0x21 and 0x30 do not, so only these three views change.
        if ((dirtyFlags & 0x24L) != 0) {
            TextViewBindingAdapter.setText(this.txtDescriptionNextProgram, nextDataDescriptionAsset);
            TextViewBindingAdapter.setText(this.txtTimeNextProgram, nexttextTime);
            TextViewBindingAdapter.setText(this.txtTitleNextProgram, dataNowNameAsset);
        }
    }
}
