/*
 * ExceptionSN whose messageRes is ErrorCodes.user_email_exists_error, with no message.
 */
package com.meltadex.core.exceptions

import eh.ErrorCodes

class UserEmailExistsException : ExceptionSN(ErrorCodes.user_email_exists_error)
