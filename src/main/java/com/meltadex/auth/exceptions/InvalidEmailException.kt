/*
 * Raised when an email is not blank but fails the format check.
 */
package com.meltadex.auth.exceptions

import authcore.StringIds
import com.meltadex.core.exceptions.ExceptionSN

class InvalidEmailException : ExceptionSN(StringIds.invalidEmail)
