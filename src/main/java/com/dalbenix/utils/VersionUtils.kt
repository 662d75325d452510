package com.dalbenix.utils

object VersionUtils {
    /**
     * "major.minor.patch" as one comparable number, three digits a part: "40.1.37" gives 40001037.
     * Parts that are not numbers count as 0.
     */
    fun versionNum(version: String): Long =
        version.split(".").take(3).let { it + List(3 - it.size) { "0" } }
            .fold(0L) { acc, part -> acc * 1000 + (part.trim().toLongOrNull() ?: 0L) }
}
