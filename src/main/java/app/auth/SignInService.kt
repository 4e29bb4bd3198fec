/*
 * Logs in with an email and password, passes the login value to fetchUser, and emits one
 * AutoTestLogInResult for each item fetchUser emits; errors from either step reach the subscriber.
 */
package app.auth

import app.auth3.AuthService
import app.network.api.AuthRepository
import app.result.ActionResult.AutoTestLogInResult
import deeplink.AuthCommand.LogIn
import io.reactivex.Observable

class SignInService(
    private val authRepository: AuthRepository,
    private val authLogic: AuthService
) {

    fun signInWithCredentials(command: LogIn): Observable<AutoTestLogInResult> {
        return authRepository
            .loginWithPassword(command.email, command.password)
            .flatMapObservable { authLogic.fetchUser(it) }
            .map { AutoTestLogInResult }
    }
}
