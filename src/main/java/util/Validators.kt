package util

import android.util.Patterns

/**
 * Checks of the text the user types into sign-in forms.
 */
object Validators {
    /** A login is an email address; surrounding spaces are ignored. */
    fun isValidLogin(login: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(login.trim()).matches()
}
