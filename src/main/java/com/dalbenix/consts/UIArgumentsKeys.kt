/*
 * Holds the argument key under which the navigation model is passed.
 */
package com.dalbenix.consts

object UIArgumentsKeys {
    const val NAV_MODEL = "nav_args"
}
