/*
 * Base for change-email failures. It carries an optional message and leaves messageRes null.
 */
package com.meltadex.core.exceptions

open class ChangeEmailException(
    msg: String? = null
) : ExceptionSN(message = msg)
