/*
 * Gives typed access to twenty-one views of fragment_profile and declares five bindable variables:
 * a next plan name, a downgrade flag, a subscription item, a logout-fragment flag and a focus
 * listener. Each variable follows the same pattern: a protected field, a getter that returns it,
 * and an abstract setter that a concrete subclass implements to store the value and apply it. The
 * views are handed in once through the protected constructor and kept in final fields, so they
 * refer to the views of the layout instance this binding was made for. Instances come from the
 * inflate overloads or from bind, and all of them resolve through ViewDataBinding with
 * R.layout.fragment_profile.
 */
package com.dalbenix.sott.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentProfileBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView billingPartner;
    /**
     * One of six CheckBox fields, along with help, languageSetting, logout, manageDevices and
     * videoQuality. Because they are typed as CheckBox, their checked state is available without a
     * cast.
     */
    @NonNull
    public final android.widget.CheckBox contentPref;
    @NonNull
    public final android.widget.RelativeLayout frameLanguage;
    /**
     * A ConstraintLayout Guideline is not drawn; it only serves as an anchor for positioning other
     * children.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideline1;
    @NonNull
    public final android.widget.CheckBox help;
    @NonNull
    public final android.widget.FrameLayout languageSelectionContainer;
    @NonNull
    public final android.widget.CheckBox languageSetting;
    @NonNull
    public final android.widget.CheckBox logout;
    @NonNull
    public final android.widget.TextView mail;
    @NonNull
    public final android.widget.CheckBox manageDevices;
    @NonNull
    public final android.widget.TextView name;
    @NonNull
    public final android.widget.TextView number;
    @NonNull
    public final android.widget.TextView planDate;
    @NonNull
    public final android.widget.ImageView profileImage;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout profileSection;
    @NonNull
    public final android.widget.FrameLayout qrFrame;
    @NonNull
    public final android.widget.RelativeLayout qrcodeLayout;
    @NonNull
    public final android.widget.FrameLayout settingsContainer;
    @NonNull
    public final android.widget.CheckBox videoQuality;
    /**
     * Typed as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final android.view.View viewdivider;
    @NonNull
    public final android.widget.TextView vipPack;

    /**
     * Takes the views in alphabetical field order after the three base arguments. Several share a
     * type, such as the six CheckBoxes and six TextViews, so a subclass must keep exactly this
     * order; a swap would still compile but would wire the wrong view.
     */
    protected FragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView billingPartner, android.widget.CheckBox contentPref, android.widget.RelativeLayout frameLanguage, androidx.constraintlayout.widget.Guideline guideline1, android.widget.CheckBox help, android.widget.FrameLayout languageSelectionContainer, android.widget.CheckBox languageSetting, android.widget.CheckBox logout, android.widget.TextView mail, android.widget.CheckBox manageDevices, android.widget.TextView name, android.widget.TextView number, android.widget.TextView planDate, android.widget.ImageView profileImage, androidx.constraintlayout.widget.ConstraintLayout profileSection, android.widget.FrameLayout qrFrame, android.widget.RelativeLayout qrcodeLayout, android.widget.FrameLayout settingsContainer, android.widget.CheckBox videoQuality, android.view.View viewdivider, android.widget.TextView vipPack) {
        super(_bindingComponent, _root, _localFieldCount);
        this.billingPartner = billingPartner;
        this.contentPref = contentPref;
        this.frameLanguage = frameLanguage;
        this.guideline1 = guideline1;
        this.help = help;
        this.languageSelectionContainer = languageSelectionContainer;
        this.languageSetting = languageSetting;
        this.logout = logout;
        this.mail = mail;
        this.manageDevices = manageDevices;
        this.name = name;
        this.number = number;
        this.planDate = planDate;
        this.profileImage = profileImage;
        this.profileSection = profileSection;
        this.qrFrame = qrFrame;
        this.qrcodeLayout = qrcodeLayout;
        this.settingsContainer = settingsContainer;
        this.videoQuality = videoQuality;
        this.viewdivider = viewdivider;
        this.vipPack = vipPack;
    }

    /**
     * Null until a subclass's setNextPlanName stores a value; getNextPlanName returns the value
     * stored last.
     */
    @Bindable
    protected String mNextPlanName;

    public abstract void setNextPlanName(@Nullable String nextPlanName);

    @Nullable
    public String getNextPlanName() {
        return mNextPlanName;
    }

    /**
     * A boxed Boolean, so it can be null as well as true or false. Code reading getIsDowngrade
     * must check for null before unboxing.
     */
    @Bindable
    protected Boolean mIsDowngrade;

    public abstract void setIsDowngrade(@Nullable Boolean isDowngrade);

    @Nullable
    public Boolean getIsDowngrade() {
        return mIsDowngrade;
    }

    /**
     * getSubscriptionModel returns this stored reference itself, not a copy.
     */
    @Bindable
    protected com.fendavel.sott.usermanagment.modelClasses.activeSubscription.AccountServiceMessageItem mSubscriptionModel;

    public abstract void setSubscriptionModel(@Nullable com.fendavel.sott.usermanagment.modelClasses.activeSubscription.AccountServiceMessageItem subscriptionModel);

    @Nullable
    public com.fendavel.sott.usermanagment.modelClasses.activeSubscription.AccountServiceMessageItem getSubscriptionModel() {
        return mSubscriptionModel;
    }

    /**
     * Like mIsDowngrade, this may be null until its setter runs, so check it before unboxing.
     */
    @Bindable
    protected Boolean mIsLogoutFragment;

    public abstract void setIsLogoutFragment(@Nullable Boolean isLogoutFragment);

    @Nullable
    public Boolean getIsLogoutFragment() {
        return mIsLogoutFragment;
    }

    /**
     * Holds the listener object. Whether and where it is attached to views depends on the
     * subclass's setFocusListener.
     */
    @Bindable
    protected android.view.View.OnFocusChangeListener mFocusListener;

    /**
     * Abstract, like every setter here; the subclass defines how the listener is stored and
     * applied.
     */
    public abstract void setFocusListener(@Nullable android.view.View.OnFocusChangeListener focusListener);

    @Nullable
    public android.view.View.OnFocusChangeListener getFocusListener() {
        return mFocusListener;
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the layout is added to root; otherwise root, if given, only
        // supplies layout parameters.
        return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.fragment_profile, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the caller must add the returned root view to a container.
        return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, com.dalbenix.sott.R.layout.fragment_profile, null, false, component);
    }

    public static FragmentProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentProfileBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a fragment_profile layout for the cast to succeed.
        return (FragmentProfileBinding)bind(component, view, com.dalbenix.sott.R.layout.fragment_profile);
    }
}
