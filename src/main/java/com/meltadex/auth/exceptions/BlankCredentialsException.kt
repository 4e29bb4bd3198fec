/*
 * Validation error for a blank email and a blank password, carrying both message ids.
 */
package com.meltadex.auth.exceptions

import authcore.StringIds
import com.meltadex.core.exceptions.ExceptionSN

class BlankCredentialsException(
    val emailText: Int = StringIds.blankEmail,
    val passwordText: Int = StringIds.blankPassword
) : ExceptionSN()
