package com.dalbenix.sott.base

import com.dalbenix.sott.utils.enums.ApiStatus

/**
 * message is non-null only when built through error. data may be null while loading or on error.
 */
data class CommonApiResponse<T>(val status: ApiStatus, val data: T?, val message: String?) {

    companion object {
        fun <T> success(data: T?): CommonApiResponse<T> {
            return CommonApiResponse(ApiStatus.SUCCESS, data, null)
        }

        fun <T> error(msg: String, data: T?): CommonApiResponse<T> {
            return CommonApiResponse(ApiStatus.ERROR, data, msg)
        }

        fun <T> loading(data: T?): CommonApiResponse<T> {
            return CommonApiResponse(ApiStatus.LOADING, data, null)
        }
    }
}
