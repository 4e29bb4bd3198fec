/*
 * ExceptionSN using ErrorCodes.general_error as its messageRes, with no message.
 */
package com.meltadex.core.exceptions

import eh.ErrorCodes

class PrintDataException : ExceptionSN(ErrorCodes.general_error)
