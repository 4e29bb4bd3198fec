/*
 * ExceptionSN whose messageRes is ErrorCodes.invalid_document_password_error.
 */
package com.meltadex.core.exceptions

import eh.ErrorCodes

class InvalidPasswordToUnlockDocException : ExceptionSN(ErrorCodes.invalid_document_password_error)
