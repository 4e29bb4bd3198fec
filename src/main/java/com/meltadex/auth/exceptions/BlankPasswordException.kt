/*
 * Validation error for a blank password, carrying the blank-password message id.
 */
package com.meltadex.auth.exceptions

import authcore.StringIds
import com.meltadex.core.exceptions.ExceptionSN

class BlankPasswordException : ExceptionSN(StringIds.blankPassword)
