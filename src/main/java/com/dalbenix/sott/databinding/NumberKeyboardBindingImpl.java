/*
 * Binds a numeric and symbol keypad layout of 23 text keys and a back key inside one
 * ConstraintLayout, and forwards their clicks and focus handling to two listeners supplied from
 * outside. Clicks pass through fixed callback objects that each carry a source id, and
 * _internalCallbackOnClick sends every id to the current mClickListener. The focus listener is
 * pushed onto every key by ImageBindingUtils.onFocusChange during executeBindings. The setters,
 * invalidateAll and executeBindings share the mDirtyFlags bit set, guarded by the instance lock,
 * to decide which of the two binding steps the next pass must run.
 */
package com.dalbenix.sott.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Implements the callback Listener interface so that each key's callback can report a click back
 * here by source id alone.
 */
public class NumberKeyboardBindingImpl extends NumberKeyboardBinding implements com.dalbenix.sott.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null: this layout has no included layouts and no id lookup table, so
     * mapBindings gets no id-to-slot mapping from here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // click callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback39;
    @Nullable
    private final android.view.View.OnClickListener mCallback47;
    @Nullable
    private final android.view.View.OnClickListener mCallback35;
    @Nullable
    private final android.view.View.OnClickListener mCallback43;
    @Nullable
    private final android.view.View.OnClickListener mCallback42;
    @Nullable
    private final android.view.View.OnClickListener mCallback50;
    @Nullable
    private final android.view.View.OnClickListener mCallback36;
    @Nullable
    private final android.view.View.OnClickListener mCallback48;
    @Nullable
    private final android.view.View.OnClickListener mCallback32;
    @Nullable
    private final android.view.View.OnClickListener mCallback44;
    @Nullable
    private final android.view.View.OnClickListener mCallback31;
    @Nullable
    private final android.view.View.OnClickListener mCallback51;
    @Nullable
    private final android.view.View.OnClickListener mCallback49;
    @Nullable
    private final android.view.View.OnClickListener mCallback37;
    @Nullable
    private final android.view.View.OnClickListener mCallback45;
    @Nullable
    private final android.view.View.OnClickListener mCallback33;
    @Nullable
    private final android.view.View.OnClickListener mCallback52;
    @Nullable
    private final android.view.View.OnClickListener mCallback40;
    @Nullable
    private final android.view.View.OnClickListener mCallback38;
    @Nullable
    private final android.view.View.OnClickListener mCallback34;
    @Nullable
    private final android.view.View.OnClickListener mCallback46;
    @Nullable
    private final android.view.View.OnClickListener mCallback41;
    @Nullable
    private final android.view.View.OnClickListener mCallback53;

    /**
     * mapBindings walks the inflated tree under root and returns an array of 24 slots, one per
     * bound view, which the private constructor then unpacks.
     */
    public NumberKeyboardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    /**
     * Slot order differs from the superclass parameter order: slot 0 is the root ConstraintLayout
     * passed as ll1, buttonBack is slot 8 and tv0 is slot 20. If a key is added or moved in the
     * layout, the slot count of 24 and these indexes must change together.
     */
    private NumberKeyboardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[22]
            );
        // Once each view has been mapped its tag is cleared; setRootTag then records this binding
        // on the root view.
        this.buttonBack.setTag(null);
        this.ll1.setTag(null);
        this.tv0.setTag(null);
        this.tv1.setTag(null);
        this.tv2.setTag(null);
        this.tv3.setTag(null);
        this.tv4.setTag(null);
        this.tv5.setTag(null);
        this.tv6.setTag(null);
        this.tv7.setTag(null);
        this.tv8.setTag(null);
        this.tv9.setTag(null);
        this.tvABC.setTag(null);
        this.tvAmpersand.setTag(null);
        this.tvAtTheRate.setTag(null);
        this.tvColon.setTag(null);
        this.tvDot.setTag(null);
        this.tvExclamatory.setTag(null);
        this.tvHash.setTag(null);
        this.tvLeftbracket.setTag(null);
        this.tvQoutes.setTag(null);
        this.tvQuestionmark.setTag(null);
        this.tvRightbracket.setTag(null);
        this.tvUnderscore.setTag(null);
        setRootTag(root);
        // listeners
        mCallback39 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 9);
        // Each callback is built with this binding as its Listener and a source id equal to its
        // field number minus 30: mCallback39 carries 9 and mCallback53 carries 23. Ids 1 to 23
        // each occur once, and the id is the only thing _internalCallbackOnClick gets to tell the
        // keys apart.
        mCallback47 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 17);
        mCallback35 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 5);
        mCallback43 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 13);
        mCallback42 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 12);
        mCallback50 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 20);
        mCallback36 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 6);
        mCallback48 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 18);
        mCallback32 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 2);
        mCallback44 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 14);
        mCallback31 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 1);
        mCallback51 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 21);
        mCallback49 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 19);
        mCallback37 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 7);
        mCallback45 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 15);
        mCallback33 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 3);
        mCallback52 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 22);
        mCallback40 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 10);
        mCallback38 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 8);
        mCallback34 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 4);
        mCallback46 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 16);
        mCallback41 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 11);
        mCallback53 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 23);
        // Runs last, after all 23 callbacks exist. It sets flag 0x4, and only with that flag does
        // executeBindings attach the click callbacks, so a pass without it would leave every key
        // without a click handler.
        invalidateAll();
    }

    /**
     * Assigns 0x4 instead of OR-ing it in, so any pending 0x1 or 0x2 bits are replaced. That loses
     * nothing, because 0x4 lies inside both masks that executeBindings tests, and the next pass
     * reattaches the click callbacks and reapplies the focus listener.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Returns true from the moment any setter or invalidateAll sets a bit until executeBindings
     * takes the bits and zeroes them.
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
     * Dispatches on the variable id: 5 goes to the click listener and 11 to the focus listener.
     * Any other id changes nothing and returns false. An argument of the wrong type makes the cast
     * throw ClassCastException.
     */
    @Override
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
     * Sets bit 0x1, notifies property 5 and requests a rebind. Neither mask in executeBindings
     * covers 0x1 alone, so that pass leaves the views as they are. The new listener still takes
     * effect, because every key callback reads mClickListener only at the moment of the click.
     */
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * Bit 0x2 falls inside the 0x6 mask, so the next pass hands this listener, null included, to
     * all 23 keys through ImageBindingUtils.onFocusChange.
     */
    @Override
    public void setFocusListener(@Nullable android.view.View.OnFocusChangeListener FocusListener) {
        this.mFocusListener = FocusListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    /**
     * The superclass was given zero local fields, so no observable field is watched and no change
     * can arrive here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The flags are read and zeroed under the lock before any view is touched. A setter that runs
     * during the pass sets fresh bits and requests another pass, so its change is not lost.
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
        // Worked masks: after setFocusListener alone the flags are 0x2, so the 0x4 test fails and
        // the click callbacks stay as they are, while 0x2 & 0x6 = 0x2 runs the focus block. After
        // setClickListener alone the flags are 0x1, and both tests fail. After invalidateAll the
        // flags are 0x4, and both blocks run.
        long dirtyFlagsAndInverse = dirtyFlags & 0x6L;
        // 0x4L
        if ((dirtyFlags & 0x4L) != 0) {
                    // clicks
                    this.buttonBack.setOnClickListener(mCallback38);
                    this.tv0.setOnClickListener(mCallback50);
                    this.tv1.setOnClickListener(mCallback31);
                    this.tv2.setOnClickListener(mCallback32);
                    this.tv3.setOnClickListener(mCallback33);
                    this.tv4.setOnClickListener(mCallback39);
                    this.tv5.setOnClickListener(mCallback40);
                    this.tv6.setOnClickListener(mCallback41);
                    this.tv7.setOnClickListener(mCallback47);
                    this.tv8.setOnClickListener(mCallback48);
                    this.tv9.setOnClickListener(mCallback49);
                    this.tvABC.setOnClickListener(mCallback46);
                    this.tvAmpersand.setOnClickListener(mCallback34);
                    this.tvAtTheRate.setOnClickListener(mCallback42);
                    this.tvColon.setOnClickListener(mCallback45);
                    this.tvDot.setOnClickListener(mCallback51);
                    this.tvExclamatory.setOnClickListener(mCallback43);
                    this.tvHash.setOnClickListener(mCallback35);
                    this.tvLeftbracket.setOnClickListener(mCallback36);
                    this.tvQoutes.setOnClickListener(mCallback53);
                    this.tvQuestionmark.setOnClickListener(mCallback44);
                    this.tvRightbracket.setOnClickListener(mCallback37);
                    this.tvUnderscore.setOnClickListener(mCallback52);
        }
        // 0x6L
        if (dirtyFlagsAndInverse != 0) {
            // Applies the same focusListener to each of the 23 keys but not to the ll1 container.
            // It runs on a focus change or a full invalidation.
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.buttonBack, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tv0, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tv1, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tv2, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tv3, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tv4, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tv5, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tv6, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tv7, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tv8, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tv9, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvABC, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvAmpersand, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvAtTheRate, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvColon, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvDot, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvExclamatory, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvHash, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvLeftbracket, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvQoutes, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvQuestionmark, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvRightbracket, focusListener);
            com.dalbenix.sott.utils.ImageBindingUtils.onFocusChange(this.tvUnderscore, focusListener);
        }
    }
    /**
     * Every case from 1 to 23 does the same thing: it reads mClickListener and calls onClick with
     * the view that was clicked if the listener is non-null. A source id outside 1 to 23 falls
     * through the switch and does nothing. Example: tapping tv4 fires mCallback39, which arrives
     * with sourceId 9 and reaches case 9.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        switch(sourceId) {
            // Source id 1 comes from tv1 through mCallback31.
            case 1: {
                // Copies the field once, so the null check and the onClick call use the same
                // reference even if setClickListener runs in between.
                android.view.View.OnClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                // With no click listener set, the click is dropped without any effect.
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                android.view.View.OnClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                android.view.View.OnClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                android.view.View.OnClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                android.view.View.OnClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 6: {
                android.view.View.OnClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 7: {
                android.view.View.OnClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            // Source id 8 comes from buttonBack through mCallback38. It takes the same path as the
            // character keys, so the listener has to tell the back key apart by the view it is
            // given.
            case 8: {
                android.view.View.OnClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 9: {
                android.view.View.OnClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 10: {
                android.view.View.OnClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 11: {
                android.view.View.OnClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 12: {
                android.view.View.OnClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 13: {
                android.view.View.OnClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 14: {
                android.view.View.OnClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 15: {
                android.view.View.OnClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 16: {
                android.view.View.OnClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 17: {
                android.view.View.OnClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 18: {
                android.view.View.OnClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 19: {
                android.view.View.OnClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            // Source id 20 comes from tv0 through mCallback50.
            case 20: {
                android.view.View.OnClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 21: {
                android.view.View.OnClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 22: {
                android.view.View.OnClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            // Source id 23, the highest, comes from tvQoutes through mCallback53.
            case 23: {
                android.view.View.OnClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): focusListener
        flag 2 (0x4L): null
    flag mapping end*/
}
