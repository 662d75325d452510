package com.calletro.xray.core

/** Log levels, most verbose first; level is the index. */
enum class LogLevel(val level: Int) {
    verbose(0), debug(1), info(2), warning(3), error(4)
}
