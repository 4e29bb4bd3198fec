package app.common

import r6.i_2
import r6.o_2

object Logger {

    /**
     * The message is passed on only when the logger's current level is at or below Debug.
     */
    fun debug(tag: String, msg: String, throwable: Throwable? = null) {
        val logger = i_2.c
        val severity = o_2.Debug
        if (logger.a().a() <= severity) {
            logger.b(severity, tag, throwable, msg)
        }
    }

    /**
     * Unlike debug, the throwable must be passed explicitly, though it may be null.
     */
    fun error(tag: String, msg: String, throwable: Throwable?) {
        val logger = i_2.c
        val severity = o_2.Error
        if (logger.a().a() <= severity) {
            logger.b(severity, tag, throwable, msg)
        }
    }

}
