/*
 * Declares the password change call, which returns an Observable of Unit.
 */
package app.api

import io.reactivex.Observable

interface AuthApi {
    fun changePassword(oldPass: String, newPass: String): Observable<Unit>
}
