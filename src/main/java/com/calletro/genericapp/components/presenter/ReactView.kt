/*
 * View side of a React Native presenter: the hosting activity, the container the root view is
 * added to, and height resizing.
 */
package com.calletro.genericapp.components.presenter

import android.app.Activity
import android.view.View
import com.calletro.genericapp.presenters.BasePresenterView

interface ReactView : BasePresenterView {
    val activity : Activity
    fun addSubview(view: View) : Boolean
    fun resizeHeight(height : Int?)
    fun containerView(): View
}
