package app.auth

import app.document7.LogoutManager
import app.result.ActionResult
import app.support4.Flag
import app.abtest.ExperimentCoordinator
import deeplink.DeepLinkData
import emailchange.EmailChangeInteractor
import f90.s

class DocumentDeleter(
    private val documentRepository: EmailChangeInteractor,
    private val userRepository: LogoutManager,
    private val settings: ExperimentCoordinator
) {

    fun deleteDocument(data: DeepLinkData.ChangeEmailVerificationData): s<ActionResult.ChangeEmailResult> {
        // Steps run in order: verify the pending email, log out, then load settings; a failure at
        // any step ends the chain with that error.
        val deleteDocumentOperation = documentRepository.checkPendingEmail(data.verificationToken)
            .M { userRepository.logout(Flag.Disabled()) }
            .Q { settings.loadSettings() }

        // Runs only after all three steps finish, and carries the email from the link.
        return deleteDocumentOperation
            .f(s.f0(ActionResult.ChangeEmailResult(data.email)))
    }
}
