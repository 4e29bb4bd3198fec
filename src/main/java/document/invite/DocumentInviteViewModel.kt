/*
 * Declines document or group invites and loads a document's owner email. Each method hands an
 * RxJava Single to the base class's subscribe helpers. Both decline paths post BackRoute on
 * success.
 */
package document.invite

import androidx.lifecycle.MutableLiveData

import app.folders3.DocumentRepository
import app.navigation.Text2
import app.network.api.MeltaDexApiService
import app.route2.BackRoute
import app.session2.UserRepository

import com.meltadex.android.R
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.app_core.mvvm.BaseViewModel

class DocumentInviteViewModel internal constructor(
    private val meltaDexApiService: MeltaDexApiService,
    private val documentStore: DocumentRepository,
    private val userRepository: UserRepository
) : BaseViewModel() {

    /**
     * Filled only by loadOwnerEmail.
     */
    val ownerEmail = MutableLiveData<String>()

    /**
     * Navigates back once the invite is dismissed.
     * */
    private fun onInviteDismissed() {
        postMessage(BackRoute())
    }

    /**
     * Declines invite to a document.
     */
    fun declineDocumentInvite(
        documentId: String,
        inviteId: String
    ) {
        // Resolves the field invite id of the current email within the document
        val inviteIdSingle = documentStore.findById(documentId)
            .zipWith(userRepository.observeEmail().firstOrError()) { document: DocumentLocal, userEmail: String ->
                val fieldInvite = requireNotNull(DocumentLocal.getFieldInvite(userEmail, document))
                // requireNotNull throws when the user's email has no field invite in the document,
                // which fails the Single before any decline request is sent.
                fieldInvite.id
            }

        // The API call starts only after the id resolves, and that id is passed on as signerId.
        bySubscribeComposeLoading(inviteIdSingle.flatMap { signerId ->
            meltaDexApiService.declineInvite(documentId, signerId, inviteId)
        },
            { onInviteDismissed() },
            text = Text2.StringRes(R.string.invite_signers_declining_invite)
        )
    }

    /**
     * Declines invite.
     *
     * @param groupId group id.
     * @param documentId document id.
     * @param inviteId invite id.
     */
    fun declineInvite(groupId: String, documentId: String, inviteId: String) {
        // A group decline needs no local lookup, so the API Single is used as is.
        bySubscribeComposeLoading(meltaDexApiService.declineGroupInvite(groupId, documentId, inviteId),
            { onInviteDismissed() },
            text = Text2.StringRes(R.string.invite_signers_declining_invite)
        )
    }

    fun loadOwnerEmail(documentId: String) {
        // A null ownerEmail is stored as an empty string, so observers never receive null.
        bySubscribeCompose(documentStore.findById(documentId), onSuccess = {
            ownerEmail.value = it.ownerEmail ?: ""
        })
    }
}
