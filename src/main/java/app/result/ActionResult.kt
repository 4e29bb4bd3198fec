package app.result

import app.folders3.DocumentId
import app.invite.steps2.PendingDocumentGroupData
import java.io.File

/**
 * Sealed hierarchy of the ActionResult's kinds
 *
 */
sealed class ActionResult(
    val environment: RunState = RunState.RunningState
) {

    /**
     * Log in action result.
     *
     */
    data object AutoTestLogInResult : ActionResult(RunState.NotRunState)

    /**
     * Log out action result.
     *
     */
    data object AutoTestLogOutResult : ActionResult(RunState.NotRunState)

    /**
     * Move to change environment.
     *
     */
    data object AutoTestChangeEnvironmentResult : ActionResult(RunState.NotRunState)

    /**
     * These objects pass notRun explicitly instead of inheriting the default running state from
     * ActionResult.
     */
    data object OpenFolderResult : ActionResult(RunState.NotRunState)
    data object SSOLoginResult : ActionResult(RunState.NotRunState)

    data object SubscribedResult : ActionResult(RunState.NotRunState)

    /**
     * Takes the default running state. tosAgreementId and isPasswordProtected stay null when the
     * caller does not supply them.
     */
    data class SigningLinkResult(
        val documentId: String,
        val documentName: String,
        val folderId: String,
        val isNewUserLoggedIn: Boolean,
        val isViewable: Boolean,
        val tosAgreementId: String? = null,
        val isPasswordProtected: Boolean? = null
    ) : ActionResult()

    /**
     * Passes notRun, unlike the document results, which keep the running default.
     */
    data class TeamInvite(
        val teamId: String,
        val teamName: String
    ) : ActionResult(RunState.NotRunState)

    /**
     * Keeps the default running state.
     */
    data class ChangeEmailResult(
        val email: String
    ) : ActionResult()

    /**
     * Passes notRun; code is held exactly as given.
     */
    data class ResetPasswordResult(
        val code: String
    ): ActionResult(RunState.NotRunState)

    /**
     * Takes the default running state.
     */
    data class DocumentViewResult(
        val documentId: String,
        val isTokenScopeDefault: Boolean
    ): ActionResult()

    /**
     * Folder doc group result.
     *
     * @property pendingDocumentGroupData contains the data related to the new invited user.
     * @property isNewUserLoggedIn flag to identify if is the first logged-in of a new invited user.
     */
    data class DocumentGroupResult(
        val pendingDocumentGroupData: PendingDocumentGroupData,
        val isNewUserLoggedIn: Boolean
    ) : ActionResult()

    /**
     * Takes the default running state, like the other document results.
     */
    data class S2FResult(
        val file: File
    ) : ActionResult()

    /**
     * Passes notRun. email may be null, and loggedIn is false unless the caller says otherwise.
     */
    data class EmailVerificationResult(
        val email: String?,
        val loggedIn: Boolean = false
    ) : ActionResult(RunState.NotRunState)

    /**
     * Takes the default running state.
     */
    data class FileResult(val documentId: DocumentId ) : ActionResult()

    /**
     * Takes the default running state.
     */
    data class DratavoImportResult(
        val documentId: String
    ) : ActionResult()

}
