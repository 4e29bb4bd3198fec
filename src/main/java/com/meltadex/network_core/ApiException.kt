/*
 * Throwable for API failures with a numeric code, -1 when none is given.
 */
package com.meltadex.network_core

open class ApiException(val code: Int = -1, message: String? = null) : Throwable(message)
