/*
 * Binds a 30-key alphabet keyboard layout. The constructor maps 31 views out of the inflated tree:
 * the root ConstraintLayout and 30 TextView keys. It then wraps each key in a numbered click
 * wrapper and marks everything dirty. Each of the two settable variables, a click listener and a
 * focus listener, sets its own dirty bit and requests a rebind. executeBindings later consumes the
 * bits under the object lock: it attaches the wrappers on a full invalidation, and pushes the
 * focus listener to every key when focus or everything changed. Clicks come back through
 * _internalCallbackOnClick, which forwards them to whichever click listener is current at that
 * moment.
 */
package com.dalbenix.sott.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Implementing the callback Listener lets one method, _internalCallbackOnClick, receive clicks
 * from all 30 key wrappers, which are told apart by their source id.
 */
public class KeryboardAlphabetBindingImpl extends KeryboardAlphabetBinding implements com.dalbenix.sott.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null, so mapBindings gets no included-layout or id-to-slot information, and
     * the 31 slots are filled from the views' binding tags alone.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): focusListener
        flag 2 (0x4L): invalidate all
    */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * There is one wrapper per key, final and created once in the constructor. The number in each
     * name is both the source id the wrapper carries and the bindings slot of the key it is
     * attached to, e.g. mCallback8 and buttonBack in slot 8.
     */
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback11;
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback13;
    private final android.view.View.OnClickListener mCallback14;
    private final android.view.View.OnClickListener mCallback15;
    private final android.view.View.OnClickListener mCallback16;
    private final android.view.View.OnClickListener mCallback17;
    private final android.view.View.OnClickListener mCallback18;
    private final android.view.View.OnClickListener mCallback19;
    private final android.view.View.OnClickListener mCallback20;
    private final android.view.View.OnClickListener mCallback21;
    private final android.view.View.OnClickListener mCallback22;
    private final android.view.View.OnClickListener mCallback23;
    private final android.view.View.OnClickListener mCallback24;
    private final android.view.View.OnClickListener mCallback25;
    private final android.view.View.OnClickListener mCallback26;
    private final android.view.View.OnClickListener mCallback27;
    private final android.view.View.OnClickListener mCallback28;
    private final android.view.View.OnClickListener mCallback29;
    private final android.view.View.OnClickListener mCallback30;

    public KeryboardAlphabetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 31 slots: index 0 holds the root ConstraintLayout and 1 to 30 hold the keys.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private KeryboardAlphabetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order, so slot numbers
        // don't track the names. For example, buttonApostrophe comes from slot 30, buttonBack from
        // slot 8 between tvG (7) and tvH (9), and tv123 from 16. The 0 is the count of observed
        // local fields, which matches onFieldChange returning false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            );
        // Clears the tags mapBindings used to find each view; the root gets its own tag from
        // setRootTag below.
        this.buttonApostrophe.setTag(null);
        this.buttonBack.setTag(null);
        this.ll1.setTag(null);
        this.tv123.setTag(null);
        this.tvA.setTag(null);
        this.tvB.setTag(null);
        this.tvC.setTag(null);
        this.tvD.setTag(null);
        this.tvE.setTag(null);
        this.tvF.setTag(null);
        this.tvG.setTag(null);
        this.tvH.setTag(null);
        this.tvHypen.setTag(null);
        this.tvI.setTag(null);
        this.tvJ.setTag(null);
        this.tvK.setTag(null);
        this.tvL.setTag(null);
        this.tvM.setTag(null);
        this.tvN.setTag(null);
        this.tvO.setTag(null);
        this.tvP.setTag(null);
        this.tvQ.setTag(null);
        this.tvR.setTag(null);
        this.tvS.setTag(null);
        this.tvT.setTag(null);
        this.tvU.setTag(null);
        this.tvV.setTag(null);
        this.tvW.setTag(null);
        this.tvX.setTag(null);
        this.tvY.setTag(null);
        this.tvZ.setTag(null);
        setRootTag(root);
        // listeners
        mCallback27 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 27);
        // Creation order doesn't matter here. Each wrapper is bound to this object and its own id,
        // and none is attached to a view until executeBindings sees the invalidate-all bit.
        mCallback15 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 15);
        mCallback23 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 23);
        mCallback11 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 11);
        mCallback19 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 19);
        mCallback6 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 6);
        mCallback2 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 2);
        mCallback30 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 30);
        mCallback16 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 16);
        mCallback28 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 28);
        mCallback12 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 12);
        mCallback24 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 24);
        mCallback9 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 9);
        mCallback5 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 5);
        mCallback1 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 1);
        mCallback17 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 17);
        mCallback25 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 25);
        mCallback13 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 13);
        mCallback21 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 21);
        mCallback29 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 29);
        mCallback8 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 8);
        mCallback4 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 4);
        mCallback20 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 20);
        mCallback14 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 14);
        mCallback26 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 26);
        mCallback10 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 10);
        mCallback22 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 22);
        mCallback18 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 18);
        mCallback7 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 7);
        mCallback3 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 3);
        // Sets flag 0x4, so the first executeBindings pass attaches every click wrapper and
        // applies the focus listener to every key.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x4 rather than OR-ing it in. This loses nothing, because 0x4 alone
     * passes both tests in executeBindings (0x4 & 0x4 and 0x4 & 0x6 are both non-zero), so every
     * binding is reapplied.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit remains, that is, from any setter or invalidation until
     * executeBindings clears the flags. The initial all-ones value is already replaced by 0x4 in
     * the constructor.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by id: 5 goes to setClickListener, 11 goes to setFocusListener, and any
     * other id returns false and stores nothing. The casts throw ClassCastException if the value
     * has the wrong type.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (11 == variableId) {
            setFocusListener((android.view.View.OnFocusChangeListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the listener and sets bit 0x1. executeBindings tests only 0x4 and 0x6, so this bit
     * alone triggers no view update. The wrappers read mClickListener at click time, so the new
     * listener, or null, takes effect on the next click.
     */
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * Sets bit 0x2, which passes the 0x6 test in executeBindings, so the next pass pushes the new
     * listener (null included) to all 30 keys. No click wrapper is reattached, since that needs
     * 0x4.
     */
    public void setFocusListener(@Nullable android.view.View.OnFocusChangeListener FocusListener) {
        this.mFocusListener = FocusListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    /**
     * No observable fields are bound (the local field count is 0), so there is never a field
     * change to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Snapshots the flags and zeroes them inside one lock, so a setter racing with this pass
     * either lands in this snapshot or sets a fresh bit for the next pass. For example, after only
     * setFocusListener the snapshot is 0x2, so the click block is skipped and the focus block
     * runs; after invalidateAll it is 0x4 and both blocks run.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        android.view.View.OnFocusChangeListener focusListener = mFocusListener;

        // The click wrappers never change, so they only need attaching on a full invalidation,
        // which the constructor triggers at least once.
        if ((dirtyFlags & 0x4L) != 0) {
            this.buttonApostrophe.setOnClickListener(mCallback30);
            this.buttonBack.setOnClickListener(mCallback8);
            this.tv123.setOnClickListener(mCallback16);
            this.tvA.setOnClickListener(mCallback1);
            this.tvB.setOnClickListener(mCallback2);
            this.tvC.setOnClickListener(mCallback3);
            this.tvD.setOnClickListener(mCallback4);
            this.tvE.setOnClickListener(mCallback5);
            this.tvF.setOnClickListener(mCallback6);
            this.tvG.setOnClickListener(mCallback7);
            this.tvH.setOnClickListener(mCallback9);
            this.tvHypen.setOnClickListener(mCallback29);
            this.tvI.setOnClickListener(mCallback10);
            this.tvJ.setOnClickListener(mCallback11);
            this.tvK.setOnClickListener(mCallback12);
            this.tvL.setOnClickListener(mCallback13);
            this.tvM.setOnClickListener(mCallback14);
            this.tvN.setOnClickListener(mCallback15);
            this.tvO.setOnClickListener(mCallback17);
            this.tvP.setOnClickListener(mCallback18);
            this.tvQ.setOnClickListener(mCallback19);
            this.tvR.setOnClickListener(mCallback20);
            this.tvS.setOnClickListener(mCallback21);
            this.tvT.setOnClickListener(mCallback22);
            this.tvU.setOnClickListener(mCallback23);
            this.tvV.setOnClickListener(mCallback24);
            this.tvW.setOnClickListener(mCallback25);
            this.tvX.setOnClickListener(mCallback26);
            this.tvY.setOnClickListener(mCallback27);
            this.tvZ.setOnClickListener(mCallback28);
        }
        // The mask 0x6 covers both the focus-listener bit and invalidate-all, so a full rebind
        // also reapplies the current focus listener.
        if ((dirtyFlags & 0x6L) != 0) {
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.buttonApostrophe, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.buttonBack, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tv123, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvA, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvB, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvC, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvD, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvE, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvF, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvG, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvH, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvHypen, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvI, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvJ, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvK, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvL, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvM, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvN, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvO, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvP, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvQ, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvR, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvS, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvT, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvU, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvV, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvW, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvX, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvY, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvZ, focusListener);
        }
    }

    /**
     * This is the single entry point for all key wrappers. Every key forwards to the same
     * listener, so the view argument is what identifies which key was pressed.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // only the keyboard button callbacks 1..30 are handled
        if (sourceId < 1 || sourceId > 30) {
            return;
        }
        // Reads the field once into a local, so a concurrent setClickListener can't turn it null
        // between the check and the call. With no listener set, the click is dropped silently.
        android.view.View.OnClickListener clickListener = mClickListener;
        boolean clickListenerJavaLangObjectNull = false;



        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {


            clickListener.onClick(callbackArg_0);
        }
    }
}
