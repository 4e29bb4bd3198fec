package app.api

import f90.s

/**
 * Password change exposed as an observable stream rather than a single value.
 */
interface AuthApi {
    fun changePassword(oldPass: String, newPass: String): s<Unit>
}
