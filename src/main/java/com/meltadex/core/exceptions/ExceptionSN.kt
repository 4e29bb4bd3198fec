package com.meltadex.core.exceptions

/**
 * @param messageRes string resource of the message for this error, or null
 */
open class ExceptionSN(val messageRes: Int? = null, message: String? = null) : Throwable(message)
