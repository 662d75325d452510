package com.calletro.genericapp.components.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

/** The child categories of the component's category in a grid (two columns, three on tablets). */
public class GridLayout extends RecyclerListLayout {
    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        list.setLayoutManager(new GridLayoutManager(context, com.calletro.util.ui.APUIUtils.shouldUseTabletBehavior() ? 3 : 2));
    }
}
