/*
 * Three states an API call can report: success, error or loading.
 */
package com.dalbenix.sott.utils.enums

enum class ApiStatus {
    SUCCESS,
    ERROR,
    LOADING
}
