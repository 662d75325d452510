package com.dalbenix.sott.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentSnackbarBindingImpl extends FragmentSnackbarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.dalbenix.sott.R.id.button1, 1);
        sViewsWithIds.put(com.dalbenix.sott.R.id.button2, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    private long mDirtyFlags = -1;

    public FragmentSnackbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentSnackbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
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
        notifyPropertyChanged(2);
    }

    @Override
    public void setButton2Text(@Nullable String button2Text) {
        this.mButton2Text = button2Text;
        notifyPropertyChanged(3);
    }

    @Override
    public void setDunningType(@Nullable String dunningType) {
        this.mDunningType = dunningType;
        notifyPropertyChanged(9);
    }

    @Override
    public void setShowButton1(@Nullable Boolean showButton1) {
        this.mShowButton1 = showButton1;
        notifyPropertyChanged(30);
    }

    @Override
    public void setShowButton2(@Nullable Boolean showButton2) {
        this.mShowButton2 = showButton2;
        notifyPropertyChanged(31);
    }

    @Override
    public void setShowIcon(@Nullable Boolean showIcon) {
        this.mShowIcon = showIcon;
        notifyPropertyChanged(32);
    }

    @Override
    public void setSnackBarMsg(@Nullable String snackBarMsg) {
        this.mSnackBarMsg = snackBarMsg;
        notifyPropertyChanged(33);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
