/*
 * Outcome of a screen fetch: ModelGenerator's widget list, or a failure code and message.
 */
package com.ralrirex.CallBacks

import com.ralrirex.BaseCollection.BaseCategoryModel.BaseCategory

interface RalrirexCallBacks {
    fun success(status: Boolean, categoryList: List<BaseCategory>)
    fun failure(status: Boolean, errorCode: Int, errorMessage: String)
}
