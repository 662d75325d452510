/*
 * Search ordering choices: default order, or sorting by A-Z, popularity or newest.
 */
package com.dalbenix.sott.utils.enums

enum class SearchType {
    DEFAULT,
    SORT_A_Z,
    SORT_POPULAR,
    SORT_NEWEST
}
