/*
 * Adapts a RalrirexCallBacks result to CommonApiCallback, sorting the categories through
 * HomeFragmentRepository.sortModelBasedOnDisplayOrder before passing them on.
 */
package com.dalbenix.sott.ui.home

import com.ralrirex.BaseCollection.BaseCategoryModel.BaseCategory
import com.ralrirex.CallBacks.RalrirexCallBacks
import com.dalbenix.sott.callbacks.CommonApiCallback

class HomeFragmentRepositoryScreenWidgetsCallback(
    private val commonApiCallback: CommonApiCallback<List<BaseCategory>>
) : RalrirexCallBacks {

    override fun success(status: Boolean, categoryList: List<BaseCategory>) {
        // When status is false, commonApiCallback is never called.
        if (status) {
            commonApiCallback.onSuccess(
                HomeFragmentRepository.sortModelBasedOnDisplayOrder(
                    categoryList
                )
            )
        }
    }

    override fun failure(status: Boolean, errorCode: Int, errorMessage: String) {
        // A failure is reported as success with an empty list, and errorCode and errorMessage are
        // dropped.
        commonApiCallback.onSuccess(ArrayList<BaseCategory>())
    }

}
