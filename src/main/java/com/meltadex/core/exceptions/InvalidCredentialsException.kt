/*
 * ExceptionSN whose messageRes is ErrorCodes.invalid_credentials_error, with no message.
 */
package com.meltadex.core.exceptions

import eh.ErrorCodes

class InvalidCredentialsException : ExceptionSN(ErrorCodes.invalid_credentials_error)
