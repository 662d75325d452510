/*
 * Lists platform values; android is the only constant declared.
 */
package com.ralrirex.BaseClient

enum class BasePlatform {
    android
}
