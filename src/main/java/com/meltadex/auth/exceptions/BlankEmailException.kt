/*
 * Validation error for a blank email, carrying the blank-email message id.
 */
package com.meltadex.auth.exceptions

import authcore.StringIds
import com.meltadex.core.exceptions.ExceptionSN

class BlankEmailException : ExceptionSN(StringIds.blankEmail)
