/*
 * Connects the profile screen layout to its views and keeps two texts and six focus listeners in
 * step with the values set on it. The constructor maps the inflated view tree into a 22-slot
 * array, hands the slots to the superclass and requests a first pass. Setters record values and
 * raise bits in mDirtyFlags, and executeBindings reads and clears those bits to pick which views
 * to update. Bit 0x20 means refresh everything, 0x4 the subscription model and 0x10 the focus
 * listener, all changed under the binding's own monitor.
 */
package com.dalbenix.sott.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalbenix.sott.R;
import com.dalbenix.sott.utils.ImageBindingUtils;

public class FragmentProfileBindingImpl extends FragmentProfileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 9–21 of the bindings array; slots 0–8 are filled from the views
        // the layout marks for binding, which are the nine views whose tags the constructor
        // clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profile_section, 9);
        sViewsWithIds.put(R.id.profile_image, 10);
        sViewsWithIds.put(R.id.name, 11);
        sViewsWithIds.put(R.id.mail, 12);
        sViewsWithIds.put(R.id.number, 13);
        sViewsWithIds.put(R.id.viewdivider, 14);
        sViewsWithIds.put(R.id.plan_date, 15);
        sViewsWithIds.put(R.id.guideline1, 16);
        sViewsWithIds.put(R.id.settings_container, 17);
        sViewsWithIds.put(R.id.frame_language, 18);
        sViewsWithIds.put(R.id.language_selection_container, 19);
        sViewsWithIds.put(R.id.qrcode_layout, 20);
        sViewsWithIds.put(R.id.qr_frame, 21);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the slot count, one past the highest index used (21, for qr_frame).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields; nothing is watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.RelativeLayout) bindings[18]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.CheckBox) bindings[6]
            , (android.view.View) bindings[14]
            , (android.widget.TextView) bindings[1]
            );
        this.billingPartner.setTag(null);
        this.contentPref.setTag(null);
        this.help.setTag(null);
        this.languageSetting.setTag(null);
        this.logout.setTag(null);
        this.manageDevices.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.videoQuality.setTag(null);
        this.vipPack.setTag(null);
        setRootTag(root);
        // The field starts as all ones, but its initializer has already run by this point, so
        // invalidateAll replaces it with just the refresh-all bit 0x20 before any pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of both masks in executeBindings (0x24 and 0x30), so every view
                // update runs on the next pass.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bits raised by setters whose pass has not
            // run yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by variable id; 34 and 11 are the same ids the matching setters announce
        // through notifyPropertyChanged. An unknown id stores nothing and returns false, and a
        // value of the wrong type fails the cast with ClassCastException.
        boolean variableSet = true;
        if (26 == variableId) {
            setNextPlanName((String) variable);
        }
        else if (14 == variableId) {
            setIsDowngrade((Boolean) variable);
        }
        else if (34 == variableId) {
            setSubscriptionModel((com.fendavel.sott.usermanagment.modelClasses.activeSubscription.AccountServiceMessageItem) variable);
        }
        else if (17 == variableId) {
            setIsLogoutFragment((Boolean) variable);
        }
        else if (11 == variableId) {
            setFocusListener((android.view.View.OnFocusChangeListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    @Override
    public void setNextPlanName(@Nullable String NextPlanName) {
        // Only stores the value; unlike setSubscriptionModel it sets no dirty bit and requests no
        // rebind, and setIsDowngrade and setIsLogoutFragment behave the same way.
        this.mNextPlanName = NextPlanName;
    }
    @Override
    public void setIsDowngrade(@Nullable Boolean IsDowngrade) {
        this.mIsDowngrade = IsDowngrade;
    }
    @Override
    public void setSubscriptionModel(@Nullable com.fendavel.sott.usermanagment.modelClasses.activeSubscription.AccountServiceMessageItem SubscriptionModel) {
        this.mSubscriptionModel = SubscriptionModel;
        synchronized(this) {
            // Bit 0x4 drives the text update: with flags 0x4, 0x4 & 0x24 = 0x4, so the billing and
            // plan texts refresh, while 0x4 & 0x30 = 0, so the focus listeners are left alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Override
    public void setIsLogoutFragment(@Nullable Boolean IsLogoutFragment) {
        this.mIsLogoutFragment = IsLogoutFragment;
    }
    @Override
    public void setFocusListener(@Nullable android.view.View.OnFocusChangeListener FocusListener) {
        this.mFocusListener = FocusListener;
        synchronized(this) {
            // Bit 0x10 falls only under mask 0x30, so a new listener reattaches focus handling
            // without recomputing the texts.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setter that runs during this pass
        // raises bits for a fresh pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.fendavel.sott.usermanagment.modelClasses.activeSubscription.AccountServiceMessageItem subscriptionModel = mSubscriptionModel;
        java.lang.String subscriptionModelDisplayName = null;
        android.view.View.OnFocusChangeListener focusListener = mFocusListener;
        java.lang.String handlerTextBillingText = null;

        // Both texts are computed together whenever the model bit or the refresh-all bit is set; a
        // null model leaves the display name null, and getBillingText still receives that null.
        if ((dirtyFlags & 0x24L) != 0) {
                if (subscriptionModel != null) {
                    // read subscriptionModel.displayName
                    subscriptionModelDisplayName = subscriptionModel.getDisplayName();
                }
                // read AppCommonMethod.getBillingText(subscriptionModel)
                handlerTextBillingText = com.dalbenix.sott.utils.AppCommonMethod.INSTANCE.getBillingText(subscriptionModel);
        }
        if ((dirtyFlags & 0x24L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.billingPartner, handlerTextBillingText);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vipPack, subscriptionModelDisplayName);
        }
        // Mask 0x30 covers the focus-listener and refresh-all bits; the same listener, possibly
        // null, goes to all six settings views.
        if ((dirtyFlags & 0x30L) != 0) {
                ImageBindingUtils.onFocusChange(this.contentPref, focusListener);
                ImageBindingUtils.onFocusChange(this.help, focusListener);
                ImageBindingUtils.onFocusChange(this.languageSetting, focusListener);
                ImageBindingUtils.onFocusChange(this.logout, focusListener);
                ImageBindingUtils.onFocusChange(this.manageDevices, focusListener);
                ImageBindingUtils.onFocusChange(this.videoQuality, focusListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
