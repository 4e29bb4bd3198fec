/*
 * Handles a change-email verification link. It checks the pending email with the link's token,
 * logs out, and fetches experiment settings before auth, then emits one result with the link's
 * email.
 */
package app.auth

import app.document7.LogoutManager
import app.result.ActionResult
import app.support4.Flag
import app.abtest.ExperimentCoordinator
import deeplink.DeepLinkData
import emailchange.EmailChangeInteractor
import io.reactivex.Observable

class DocumentDeleter(
    private val emailChangeInteractor: EmailChangeInteractor,
    private val logoutManager: LogoutManager,
    private val settings: ExperimentCoordinator
) {

    fun deleteDocument(data: DeepLinkData.ChangeEmailVerificationData): Observable<ActionResult.ChangeEmailResult> {
        val deleteDocumentOperation = emailChangeInteractor.checkPendingEmail(data.verificationToken)
            .flatMap { logoutManager.logout(Flag.Disabled()) }
            .flatMapCompletable { settings.fetchBeforeAuth() }

        // The result is emitted only after the whole chain completes, and a failure at any step
        // errors instead. The email comes from the link, not from the chain.
        return deleteDocumentOperation
            .andThen(Observable.just(ActionResult.ChangeEmailResult(data.email)))
    }
}
