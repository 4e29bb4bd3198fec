/*
 * Rx mapping step that returns the email unchanged or throws, checking blank first so blank input
 * raises BlankEmailException rather than InvalidEmailException.
 */
package com.meltadex.auth

import com.meltadex.auth.exceptions.BlankEmailException
import com.meltadex.auth.exceptions.InvalidEmailException
import com.meltadex.utils.extensions.isValidEmail
import io.reactivex.functions.Function

internal object EmailValidator : Function<String, String> {

    override fun apply(t: String): String = t.apply {
        when {
            isBlank() -> throw BlankEmailException()
            !isValidEmail(this) -> throw InvalidEmailException()
        }
    }
}
