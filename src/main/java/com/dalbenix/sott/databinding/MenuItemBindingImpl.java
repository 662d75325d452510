/*
 * Concrete binding for a menu row that writes a MenuModel's name into the label TextView. Four
 * views (icon, label, menu_parent, underline) are located by id and passed to the superclass; the
 * root ConstraintLayout is kept privately. setMenuModel marks bit 0x1 and requests a rebind,
 * invalidateAll marks bit 0x2, and executeBindings consumes both through mask 0x3.
 */
package com.dalbenix.sott.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class MenuItemBindingImpl extends MenuItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 come from these ids and slot 0 is the root, matching the five slots passed
        // to mapBindings and the five casts in the private constructor.
        sViewsWithIds.put(com.dalbenix.sott.R.id.icon, 1);
        sViewsWithIds.put(com.dalbenix.sott.R.id.label, 2);
        sViewsWithIds.put(com.dalbenix.sott.R.id.menu_parent, 3);
        sViewsWithIds.put(com.dalbenix.sott.R.id.underline, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public MenuItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MenuItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.view.View) bindings[4]
            );
        // The root is not in the id map; it comes from slot 0, and its binding tag is cleared once
        // found.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first pass; with no model yet, that pass leaves label alone because of the
        // null check in executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Id 21 is the only variable; other ids report false.
        if (21 == variableId) {
            setMenuModel((com.dalbenix.sott.models.MenuModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMenuModel(@Nullable com.dalbenix.sott.models.MenuModel menuModel) {
        // Storing null is accepted; it marks the row dirty, but the next pass will not touch
        // label.
        this.mMenuModel = menuModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits are taken and zeroed together, so any later setter triggers its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dalbenix.sott.models.MenuModel menuModel = mMenuModel;
        java.lang.String menuModelMenuName = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // menuModelMenuName stays null when there is no model.
                if (menuModel != null) {
                    // read menuModel.menuName
                    menuModelMenuName = menuModel.getMenuName();
                }
        }
        // batch finished
        // MenuAdapter writes the label of the rows it shows itself and sets no menuModel on them
        if ((dirtyFlags & 0x3L) != 0 && menuModel != null) {
            // Example: invalidateAll alone gives dirtyFlags 0x2, and 0x2 & 0x3 is nonzero, yet
            // with a null model the text already on label survives; once a model is set, its name,
            // even if null, is written.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, menuModelMenuName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): menuModel
        flag 1 (0x2L): null
    flag mapping end*/
}
