/*
 * Binds string and Boolean values of a snackbar layout onto its views: the two button labels,
 * whether each button and the icon are shown, and the message text. Each tracked setter stores its
 * value, ORs one bit into mDirtyFlags and calls requestRebind. executeBindings later takes and
 * clears those bits under the lock and writes only the views whose bits are set. invalidateAll
 * sets bit 7, which every mask in executeBindings includes, so it forces all views to be
 * rewritten. Boolean values pass through safeUnbox, so a null flag reads as false and hides its
 * view.
 */
package com.dalbenix.sott.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentSnackbarBindingImpl extends FragmentSnackbarBinding {

    /**
     * Both are null, so mapBindings locates each bound view through its binding tag rather than
     * through an id map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * These views are reached only by this binding; button1 and button2 are held by the superclass
     * instead.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    /**
     * Five slots are reserved: index 0 is the root, 1 and 2 the buttons, 3 the icon image and 4
     * the message text, matching the casts in the private constructor.
     */
    public FragmentSnackbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentSnackbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag removes the binding marker from the layout once the view has been
        // found.
        this.mboundView0.setTag(null);
        this.button1.setTag(null);
        this.button2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        // setRootTag ties the root view to this binding; invalidateAll then queues the first full
        // pass.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces any pending bits with bit 7 alone (0x80). Because every mask in executeBindings
     * contains 0x80, the next pass rewrites all six bound view properties.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * True from any setter or invalidateAll until the next executeBindings clears the bits.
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
     * Routes a variable id to its typed setter; ids 2, 3, 9 and 30 to 33 are known, and any other
     * id returns false and changes nothing. A value of the wrong type makes the cast throw
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setButton1Text((String) variable);
        }
        else if (3 == variableId) {
            setButton2Text((String) variable);
        }
        else if (9 == variableId) {
            setDunningType((String) variable);
        }
        else if (30 == variableId) {
            setShowButton1((Boolean) variable);
        }
        else if (31 == variableId) {
            setShowButton2((Boolean) variable);
        }
        else if (32 == variableId) {
            setShowIcon((Boolean) variable);
        }
        else if (33 == variableId) {
            setSnackBarMsg((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setButton1Text(@Nullable String button1Text) {
        this.mButton1Text = button1Text;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged informs listeners of property id 2; requestRebind then schedules a
        // pass, so several setter calls in a row share one pass.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setButton2Text(@Nullable String button2Text) {
        this.mButton2Text = button2Text;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setDunningType(@Nullable String dunningType) {
        this.mDunningType = dunningType;
    }

    @Override
    public void setShowButton1(@Nullable Boolean showButton1) {
        this.mShowButton1 = showButton1;
        synchronized(this) {
            // Bit 3 (0x8) feeds both the visibility computation and the setVisibility call through
            // mask 0x88.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void setShowButton2(@Nullable Boolean showButton2) {
        this.mShowButton2 = showButton2;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public void setShowIcon(@Nullable Boolean showIcon) {
        this.mShowIcon = showIcon;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public void setSnackBarMsg(@Nullable String snackBarMsg) {
        this.mSnackBarMsg = snackBarMsg;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the bits in one locked step means a setter that runs after this
        // point sets fresh bits for a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String button1Text = mButton1Text;
        java.lang.String button2Text = mButton2Text;
        java.lang.Boolean showButton1 = mShowButton1;
        java.lang.Boolean showButton2 = mShowButton2;
        java.lang.Boolean showIcon = mShowIcon;
        java.lang.String snackBarMsg = mSnackBarMsg;
        // These defaults of 0 are never applied: each is used only when its mask matches, and the
        // setVisibility call under the same mask is then made with the computed value.
        int showButton1ViewVISIBLEViewGONE = 0;
        int showButton2ViewVISIBLEViewGONE = 0;
        int showIconViewVISIBLEViewGONE = 0;

        // Mask 0x88 is the showButton1 bit 0x8 plus the full-invalidate bit 0x80. Example: after
        // only setShowButton1(true), dirtyFlags is 0x8; 0x8 & 0x88 is 0x8, so VISIBLE is computed,
        // while 0x8 & 0x81 is 0, so the button text is left untouched.
        if ((dirtyFlags & 0x88L) != 0) {
                // read showButton1 ? View.VISIBLE : View.GONE
                showButton1ViewVISIBLEViewGONE = ((androidx.databinding.ViewDataBinding.safeUnbox(showButton1)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x90 joins the showButton2 bit 0x10 with the full-invalidate bit.
        if ((dirtyFlags & 0x90L) != 0) {
                // read showButton2 ? View.VISIBLE : View.GONE
                showButton2ViewVISIBLEViewGONE = ((androidx.databinding.ViewDataBinding.safeUnbox(showButton2)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0xa0 joins the showIcon bit 0x20 with the full-invalidate bit.
        if ((dirtyFlags & 0xa0L) != 0) {
                // read showIcon ? View.VISIBLE : View.GONE
                showIconViewVISIBLEViewGONE = ((androidx.databinding.ViewDataBinding.safeUnbox(showIcon)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x81L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.button1, button1Text);
        }
        if ((dirtyFlags & 0x88L) != 0) {
            this.button1.setVisibility(showButton1ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.button2, button2Text);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            this.button2.setVisibility(showButton2ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            this.mboundView3.setVisibility(showIconViewVISIBLEViewGONE);
        }
        // Mask 0xc0 joins the snackBarMsg bit 0x40 with the full-invalidate bit, so the message is
        // rewritten only when it was set or everything was invalidated.
        if ((dirtyFlags & 0xc0L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, snackBarMsg);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): button1Text
        flag 1 (0x2L): button2Text
        flag 2 (0x4L): dunningType
        flag 3 (0x8L): showButton1
        flag 4 (0x10L): showButton2
        flag 5 (0x20L): showIcon
        flag 6 (0x40L): snackBarMsg
        flag 7 (0x80L): null
    flag mapping end*/
}
