/*
 * ExceptionSN whose messageRes is ErrorCodes.signer_email_can_not_be_empty_error.
 */
package com.meltadex.core.exceptions

import eh.ErrorCodes

class SignerEmailCanNotBeEmptyException : ExceptionSN(ErrorCodes.signer_email_can_not_be_empty_error)
