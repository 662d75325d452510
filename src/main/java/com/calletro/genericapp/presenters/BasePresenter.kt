package com.calletro.genericapp.presenters

/** A presenter: the view it drives (registered) and the repository it reads (injected, optional). */
open class BasePresenter<V : BasePresenterView, R> {
    lateinit var componentView: V
    var repository: R? = null

    @Suppress("UNCHECKED_CAST")
    fun register(view: BasePresenterView) {
        componentView = view as V
    }

    fun inject(repository: R) {
        this.repository = repository
    }
}
