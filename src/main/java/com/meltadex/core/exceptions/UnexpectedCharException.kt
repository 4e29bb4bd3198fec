/*
 * ExceptionSN whose messageRes is ErrorCodes.unexpected_char_error, with no message.
 */
package com.meltadex.core.exceptions

import eh.ErrorCodes

class UnexpectedCharException : ExceptionSN(ErrorCodes.unexpected_char_error)
