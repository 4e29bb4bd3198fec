package freeform

import android.content.Context
import app.folders3.DocumentRepository
import app.session2.UserRepository
import com.meltadex.android.R
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.screen_invite_signers.other.NoFreeFormRequestsFound
import invites.InvitesRepository
import io.reactivex.Single

/**
 * The free-form signing requests of document [documentId] (or of the document chosen from a
 * row); a document without requests fails with [NoFreeFormRequestsFound].
 */
class DefaultFreeFormManager(
    private val documentId: String,
    private val documents: DocumentRepository,
    private val invitesRepository: InvitesRepository,
    private val users: UserRepository,
) : FreeFormManager {

    override fun load(action: FreeFormAction, context: Context): Single<List<FreeFormItem>> =
        when (action) {
            FreeFormAction.Load -> documents.findDocument(documentId).map { toItems(it, context) }
            is FreeFormAction.DocumentSelected -> documents.findDocument(action.docId).map { toItems(it, context) }
            is FreeFormAction.ItemChanged -> resend(action.item, context)
        }

    /**
     * Sends the request to its email again, with the subject of a new request, and emits the
     * requests of the reloaded document.
     */
    private fun resend(item: FreeFormItem, context: Context): Single<List<FreeFormItem>> =
        users.observePrimaryEmail().flatMap { userEmail ->
            documents.findDocument(item.documentId).flatMap { local ->
                invitesRepository.sendFreeFormInvites(
                    listOf(item.email),
                    emptyList(),
                    context.getString(R.string.invite_signers_advanced_subject_template, userEmail),
                    "",
                    item.documentId,
                    local.folderId.orEmpty()
                ).firstOrError()
            }
        }.map { toItems(it, context) }

    private fun toItems(document: DocumentLocal, context: Context): List<FreeFormItem> {
        val items = document.raw.requests.orEmpty().map { request ->
            FreeFormItem(
                documentId = document.id,
                email = request.signerEmail,
                message = context.getString(R.string.invite_signers_advanced_subject_template, request.originatorEmail)
            )
        }
        if (items.isEmpty()) throw NoFreeFormRequestsFound()
        return items
    }
}
