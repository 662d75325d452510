package com.calletro.genericapp.presenters

/** A view a presenter drives. */
interface BasePresenterView {
    fun showErrorMessage(errorMessage: String)
}
