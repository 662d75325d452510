/*
 * Binds the search layout, including two keyboard layouts whose bindings it owns, and routes
 * clicks on three text views to one listener supplied by the caller. The constructor maps 14
 * slots, links both keyboard bindings as children and creates three fixed click callbacks,
 * numbered 1–3, that call back into _internalCallbackOnClick. Invalidation, pending checks, the
 * lifecycle owner and binding passes are all passed on to the two keyboards. Dirty bits: 0x1
 * alphabet keyboard, 0x2 number keyboard, 0x4 click listener, 0x8 refresh all.
 */
package com.dalbenix.sott.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalbenix.sott.R;

public class FragmentSearchBindingImpl extends FragmentSearchBinding implements com.dalbenix.sott.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root in slot 0 includes keryboard_alphabet into slot 4 and number_keyboard into slot
        // 5; 14 is the slot count, the same value given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, 
            new String[] {"keryboard_alphabet", "number_keyboard"},
            new int[] {4, 5},
            new int[] {com.dalbenix.sott.R.layout.keryboard_alphabet,
                com.dalbenix.sott.R.layout.number_keyboard});
        sViewsWithIds = new SparseIntArray();
        // Views mapped by id take slots 6–13; slots 1–3 hold space, clear and search, the views
        // that get click callbacks.
        sViewsWithIds.put(R.id.guideline, 6);
        sViewsWithIds.put(R.id.search_bar, 7);
        sViewsWithIds.put(R.id.list_header, 8);
        sViewsWithIds.put(R.id.list_view, 9);
        sViewsWithIds.put(R.id.suggestion_list_view, 10);
        sViewsWithIds.put(R.id.no_result_found, 11);
        sViewsWithIds.put(R.id.may_be_you_like_text, 12);
        sViewsWithIds.put(R.id.fragment_search, 13);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private final android.view.View.OnClickListener mCallback56;
    private final android.view.View.OnClickListener mCallback54;
    private final android.view.View.OnClickListener mCallback55;

    public FragmentSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local fields, which onFieldChange maps to the two keyboard bindings as ids 0 and 1.
        super(bindingComponent, root, 2
            , (com.dalbenix.sott.databinding.KeryboardAlphabetBinding) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (com.dalbenix.sott.databinding.NumberKeyboardBinding) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ListView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ListView) bindings[10]
            );
        // Links the child binding to this one, so a rebind requested by the child goes through
        // this binding.
        setContainedBinding(this.alphabetKeyboard);
        this.clear.setTag(null);
        setContainedBinding(this.keyboardNumber);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.search.setTag(null);
        this.space.setTag(null);
        setRootTag(root);
        // Each callback holds this binding and a source id: 3 for search, 1 for space and 2 for
        // clear, matching the views they are attached to in executeBindings.
        mCallback56 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 3);
        mCallback54 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 1);
        mCallback55 = new com.dalbenix.sott.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // The children are invalidated too, so a full refresh also rebinds both keyboards.
        alphabetKeyboard.invalidateAll();
        keyboardNumber.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either keyboard counts as pending here, since their passes run inside
        // this binding's pass.
        if (alphabetKeyboard.hasPendingBindings()) {
            return true;
        }
        if (keyboardNumber.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            // 5 is the only id recognised; it is the same id that setClickListener announces.
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // executeBindings never tests bit 0x4: the callbacks read mClickListener at click
            // time, so a new listener takes effect without being reattached.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        alphabetKeyboard.setLifecycleOwner(lifecycleOwner);
        keyboardNumber.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAlphabetKeyboard((com.dalbenix.sott.databinding.KeryboardAlphabetBinding) object, fieldId);
            case 1 :
                return onChangeKeyboardNumber((com.dalbenix.sott.databinding.NumberKeyboardBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAlphabetKeyboard(com.dalbenix.sott.databinding.KeryboardAlphabetBinding AlphabetKeyboard, int fieldId) {
        // Only fieldId 0 marks the keyboard dirty; a change to any other field is reported as not
        // handled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeKeyboardNumber(com.dalbenix.sott.databinding.NumberKeyboardBinding KeyboardNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        android.view.View.OnClickListener clickListener = mClickListener;

        // Callbacks are attached only when the refresh-all bit 0x8 is set, as after construction
        // or invalidateAll; they never change, so later passes skip this step.
        if ((dirtyFlags & 0x8L) != 0) {
                this.clear.setOnClickListener(mCallback55);
                this.search.setOnClickListener(mCallback56);
                this.space.setOnClickListener(mCallback54);
        }
        // The keyboards' own passes run on every pass of this binding, after its own views are
        // updated.
        executeBindingsOn(alphabetKeyboard);
        executeBindingsOn(keyboardNumber);
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // only the space (1), clear (2) and search (3) callbacks forward the click
        if (sourceId < 1 || sourceId > 3) {
            return;
        }
        // localize variables for thread safety
        android.view.View.OnClickListener clickListener = mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;



        // A null listener drops the click; otherwise every source reaches the same listener along
        // with the clicked view, so the listener must tell the views apart itself.
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {
            clickListener.onClick(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
