package com.bravirio.okhttptask.utils

/**
 * Callers still build their message strings even though e discards them.
 */
object L{

    // Logging is disabled; messages are discarded.
    fun e(msg: String,tag :String ="OKHttpTask") {
    }
}
