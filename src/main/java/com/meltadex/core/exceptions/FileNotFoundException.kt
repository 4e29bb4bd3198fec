/*
 * ExceptionSN carrying only an optional message; its messageRes is null.
 */
package com.meltadex.core.exceptions

class FileNotFoundException(
    msg: String? = null
) : ExceptionSN(message = msg)
