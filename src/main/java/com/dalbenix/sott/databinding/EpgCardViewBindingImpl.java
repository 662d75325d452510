/*
 * Fills an EPG card from one Kaltura Asset. setAsset stores the asset and marks it dirty,
 * requestRebind schedules a pass, and executeBindings reads the asset's dates, title and program
 * state. It pushes them into the time text, title text, current-program icon and reminder bell.
 * Every method shares one long, mDirtyFlags, guarded by synchronized(this): bit 0x1 means the
 * asset changed and bit 0x2 means a full refresh, and executeBindings claims and clears it before
 * touching views. The constructor ends with invalidateAll so the first pass writes every view.
 */
package com.dalbenix.sott.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.kaltura.client.types.Asset;
import com.dalbenix.sott.R;
import com.dalbenix.sott.utils.AppCommonMethod;
import com.dalbenix.sott.utils.reminder.ReminderUtils;

public class EpgCardViewBindingImpl extends EpgCardViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * Five slots are mapped from the root's tagged views, since no id table is given; the private
     * constructor then reads them by fixed index.
     */
    public EpgCardViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 0 is the root ConstraintLayout; slot 4 becomes epgTime, 1 iconEpg, 3 layoutCalendar and
     * 2 reminderEpg. Tags are cleared once each view is held, and the first pass is queued last so
     * every field is set before it can run.
     */
    private EpgCardViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            , (ImageView) bindings[2]
            );
        this.epgTime.setTag(null);
        this.iconEpg.setTag(null);
        this.layoutCalendar.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.reminderEpg.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, leaving only the full-refresh bit 0x2; called from
                // the constructor, this also replaces the all-ones start value of mDirtyFlags.
                mDirtyFlags = 0x2L;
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
        // variable id of "asset"
        if (1 == variableId) {
            setAsset((Asset) variable);
        }
        else {
            // Any other id leaves the binding unchanged and returns false, so a caller can tell
            // the variable was not accepted.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAsset(@Nullable Asset Asset) {
        this.mAsset = Asset;
        synchronized(this) {
            // Bit 0x1 marks only the asset as changed; executeBindings tests it together with 0x2
            // through the mask 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Property id 1 is the same asset id that setVariable accepts.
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
        // Flags are copied and reset under the lock, so a setAsset arriving during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Long assetStartDate = null;
        boolean assetIsCurrentProgram = false;
        Drawable reminderEpgContextGetResourcesGetDrawableReminderBooleanTrueInt11DrawableReminderBooleanFalseInt10 = null;
        Asset asset = mAsset;
        boolean assetIsAssetSelected = false;
        boolean render = false;
        java.lang.String assetTitle = null;
        java.lang.String epgTimeText = null;
        java.lang.String layoutCalendarText = null;
        boolean reminderBooleanTrue = false;
        java.lang.Long assetEndDate = null;
        long assetStartDateLongValueUnboxed = 0;
        long assetEndDateLongValueUnboxed = 0;
        int iconEpgVISIBLEIconEpgGONE = 0;
        int reminderEpgVISIBLEReminderEpgGONE = 0;

        // Everything below depends on the asset or a full refresh; with neither bit set, no helper
        // is called and no view is written.
        if ((dirtyFlags & 0x3L) != 0) {
                if (asset != null) {
                    // read asset.startDate
                    assetStartDate = asset.getStartDate();
                    // read asset.endDate
                    assetEndDate = asset.getEndDate();
                }

                assetIsCurrentProgram = AppCommonMethod.INSTANCE.isCurrentProgram(asset);
                // read (asset) != (null)
                assetIsAssetSelected = (asset) != (null);
                render = AppCommonMethod.INSTANCE.isFutureProgram(asset);
                reminderBooleanTrue = ReminderUtils.INSTANCE.checkReminderSetOrNot(asset);
            // Each of the four tests records its outcome as an extra bit in the local copy only:
            // 0x80 or 0x40 for current program, 0x20 or 0x10 for a non-null asset, 0x200 or 0x100
            // for a future program, 0x8 or 0x4 for a set reminder. Of these, only 0x20 is read
            // later.
            if((dirtyFlags & 0x3L) != 0) {
                if(assetIsCurrentProgram) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(assetIsAssetSelected) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(render) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(reminderBooleanTrue) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // With a null asset or a null date the unboxed value stays 0, so that time is
                // formatted from 0.
                if (assetStartDate != null) {
                    // read ViewDataBinding.safeUnbox(asset.startDate)
                    assetStartDateLongValueUnboxed = ViewDataBinding.safeUnbox(assetStartDate);
                }
                if (assetEndDate != null) {
                    // read ViewDataBinding.safeUnbox(asset.endDate)
                    assetEndDateLongValueUnboxed = ViewDataBinding.safeUnbox(assetEndDate);
                }

                // read assetIsCurrentProgram ? View.VISIBLE : View.GONE
                iconEpgVISIBLEIconEpgGONE = ((assetIsCurrentProgram) ? (View.VISIBLE) : (View.GONE));
                // read render ? View.VISIBLE : View.GONE
                reminderEpgVISIBLEReminderEpgGONE = ((render) ? (View.VISIBLE) : (View.GONE));

            // read reminderBooleanTrue ? @drawable/ic_bell_filled_icon : @drawable/ic_bell__white_outline
            reminderEpgContextGetResourcesGetDrawableReminderBooleanTrueInt11DrawableReminderBooleanFalseInt10 = AppCompatResources.getDrawable(reminderEpg.getContext(), reminderBooleanTrue ? R.drawable.ic_bell_filled_icon : R.drawable.ic_bell__white_outline);
                // start time + "-" + end time
                epgTimeText = AppCommonMethod.INSTANCE.getEndTime(assetStartDateLongValueUnboxed) + "-" + AppCommonMethod.INSTANCE.getEndTime(assetEndDateLongValueUnboxed);
        }
        // Bit 0x20 is set only when the asset is non-null, so getAssetTitle is never called with
        // null here; for a null asset assetTitle stays null.
        if ((dirtyFlags & 0x20L) != 0) {

                // read com.dalbenix.sott.utils.AppCommonMethod.INSTANCE.getAssetTitle(asset)
                assetTitle = AppCommonMethod.INSTANCE.getAssetTitle(asset);
        }
        if((dirtyFlags & 0x3L) != 0) {
                // Example: a null asset sets 0x10, skips the title read and yields an empty string
                // rather than null for the title view.
                layoutCalendarText = assetIsAssetSelected ? assetTitle : "";
        }
        // All five views are written together in one step. GONE, unlike INVISIBLE, frees the
        // icon's and bell's layout space when their condition is false.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.epgTime, epgTimeText);
            this.iconEpg.setVisibility(iconEpgVISIBLEIconEpgGONE);
            TextViewBindingAdapter.setText(this.layoutCalendar, layoutCalendarText);
            ImageViewBindingAdapter.setImageDrawable(this.reminderEpg, reminderEpgContextGetResourcesGetDrawableReminderBooleanTrueInt11DrawableReminderBooleanFalseInt10);
            this.reminderEpg.setVisibility(reminderEpgVISIBLEReminderEpgGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
