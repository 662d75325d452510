package com.calletro.genericapp.components.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.calletro.genericapp.components.model.ComponentMetaData
import com.calletro.genericapp.presenters.BasePresenterView

/** A UI component's view, set up from its metadata. */
abstract class ComponentLayout : FrameLayout, BasePresenterView {
    var metaData: ComponentMetaData? = null
        private set

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    open fun init(metaData: ComponentMetaData) {
        this.metaData = metaData
    }

    /** Loads what the component shows. */
    abstract fun load()
}
