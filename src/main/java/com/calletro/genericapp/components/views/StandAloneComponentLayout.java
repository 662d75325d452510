package com.calletro.genericapp.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calletro.genericapp.components.model.ComponentMetaData;

/** A component shown by itself as a screen's content: set up from its metadata, then loaded. */
public abstract class StandAloneComponentLayout extends FrameLayout {
    protected ComponentMetaData metaData;

    public StandAloneComponentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(ComponentMetaData metaData) {
        this.metaData = metaData;
    }

    public abstract void load();
}
