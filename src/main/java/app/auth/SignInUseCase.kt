/*
 * Verifies an email with its token, logs in with that same token, fetches the user and ensures the
 * terms agreement is accepted, then reports the outcome as an EmailVerificationResult.
 */
package app.auth

import app.auth3.AuthService
import app.media.ResourceDispatcher
import app.network.api.AuthRepository
import app.result.ActionResult.EmailVerificationResult
import deeplink.DeepLinkData.EmailVerificationData
import events.FieldEntityDao
import io.reactivex.Observable
import tos.TosAgreementInteractor

class SignInUseCase(
    private val authService: AuthRepository,
    private val authLogic: AuthService,
    private val analytics: ResourceDispatcher,
    private val tosAgreementInteractor: TosAgreementInteractor,
) {

    /**
     * The analytics event is dispatched only after the agreement step emits. Any earlier error
     * becomes loggedIn false, so the subscriber always gets a result carrying the email rather
     * than an error.
     */
    fun signIn(d: EmailVerificationData): Observable<EmailVerificationResult> =
        authService.verifyEmail(d.email, d.verificationToken)
            .flatMap { authService.loginWithVerificationToken(d.verificationToken) }
            .flatMapObservable { authLogic.fetchUser(it) }
            .flatMap { tosAgreementInteractor.ensureAgreementAccepted() }
            .doOnNext { analytics.dispatch(FieldEntityDao()) }
            .map { true }
            .onErrorReturn { false }
            .map { EmailVerificationResult(email = d.email, loggedIn = it) }
}
