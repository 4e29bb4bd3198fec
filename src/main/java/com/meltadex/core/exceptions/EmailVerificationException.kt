/*
 * ExceptionSN using ErrorCodes.general_error as its messageRes, with no message.
 */
package com.meltadex.core.exceptions

import eh.ErrorCodes

class EmailVerificationException : ExceptionSN(ErrorCodes.general_error)
