/*
 * ExceptionSN whose messageRes is ErrorCodes.email_can_not_be_your_own_error.
 */
package com.meltadex.core.exceptions

import eh.ErrorCodes

class EmailCanNotBeYourOwnException : ExceptionSN(ErrorCodes.email_can_not_be_your_own_error)
