/*
 * Reads one document from the local store, pairs it with the current user's email and posts the
 * display-ready EditInviteData through editInviteData. It also starts the uninvite-all and resend
 * requests and reports their progress through the base class loading helpers. Loading starts in
 * init, so observers get a value without calling loadEditInvites. Each later call loads again and
 * posts again.
 */
package app.invite5

import androidx.lifecycle.MutableLiveData
import app.folders3.DocumentRepository
import app.navigation.Text2
import app.session2.UserRepository
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.document.EditInvitesItem
import com.meltadex.network.responses.document.Role
import invites.InvitesRepository
import io.reactivex.Observable

class EditInvitesViewModel(
    private val documentId: String,
    private val invitesRepository: InvitesRepository,
    private val localDocumentStore: DocumentRepository,
    private val userRepository: UserRepository,
    private val inviteFactory: InviteMapper
) : BaseViewModel() {

    /**
     * Posted on each emission of the uninvite-all request, after its success message.
     */
    val uninviteAllDone = MutableLiveData<Unit>()
    val editInviteData = MutableLiveData<EditInviteData>()

    init {
        loadEditInvites()
    }

    /**
     * The document lookup yields a single value, so the zip emits at most once even if the email
     * stream keeps emitting.
     */
    fun observeIsOwner(): Observable<Boolean> {
        return localDocumentStore.findDocument(documentId)
            .toObservable()
            .zipWith(userRepository.observeEmail()) { localDocument, email ->
                localDocument.ownerEmail == email
            }
    }

    fun loadEditInvites() {
        localDocumentStore.findDocument(documentId).toObservable()
            .zipWith(userRepository.observeEmail()) { documentWithContent, currentUserEmail ->
                val editInvites: MutableList<EditInvitesItem> = mutableListOf()
                val document = documentWithContent.raw
                val roles = document.roles
                val deDupedRoles = dedupeRolesBySigningOrder(roles)
                val invites = document.fieldInvites
                // With no invites the posted list is empty, even if the document has roles.
                if (invites != null && invites.isNotEmpty()) {
                    // Headers appear only when there are two or more distinct signing orders:
                    // roles with orders 1, 1 and 2 give two headers, while roles that all have
                    // order 1 give none.
                    if (deDupedRoles.size > 1) {
                        editInvites.addAll(deDupedRoles)
                    }
                    val roleInviteItems: MutableList<RoleInviteItem> =
                        inviteFactory.mapInvites(invites, document.id).toMutableList()
                    // Copies each role's signingOrder onto the invite items that share its roleId;
                    // an item with no matching kept role keeps the order set by mapInvites.
                    deDupedRoles.indices.forEach { roleIndex ->
                        roleInviteItems.indices.forEach { roleInviteItemIndex ->
                            if (deDupedRoles[roleIndex].roleId == roleInviteItems[roleInviteItemIndex].roleId) {
                                roleInviteItems[roleInviteItemIndex].signingOrder = deDupedRoles[roleIndex].signingOrder
                            }
                        }
                    }
                    editInvites.addAll(roleInviteItems)
                }
                // EditInvitesItem's natural ordering sets the final order of headers and invite
                // rows.
                editInvites.sort()
                EditInviteData(editInvites, document.folderId, document.ownerEmail, currentUserEmail)
            }
            .let { bySubscribeCompose(it, editInviteData::postValue) }
    }

    fun uninviteAll() {
        // The document supplies only its id and folderId; a missing folderId is sent as an empty
        // string.
        localDocumentStore.findDocument(documentId)
            .toObservable()
            .flatMap { documentWithContent ->
                invitesRepository.loadDocumentByEmail(
                    documentWithContent.id,
                    documentWithContent.folderId ?: "",
                )
            }
            .let { bySubscribeComposeLoading(it,
                onNext = {
                    postLoadingRequest(Text2.StringRes(R.string.edit_invites_uninvited))
                    uninviteAllDone.postValue(Unit)
                },
                text = Text2.StringRes(R.string.edit_invites_uninvite_all_uninviting),
            ) }
    }

    fun resendInvite(invite: RoleInviteItem) {
        // The first field whose roleId matches the invite gives the fieldRequestId; if no field
        // matches, an empty string is sent.
        localDocumentStore.findDocument(documentId)
            .map { it.raw }
            .flatMap { document ->
                val fieldRequestId = document.fields
                    ?.firstOrNull { invite.roleId == it.roleId }
                    ?.fieldRequestId ?: ""
                // firstOrError keeps only the first emission and fails if the stream completes
                // without one.
                invitesRepository.sendInvitesByEmail(fieldRequestId, document.id, document.folderId).firstOrError()
            }
            .let { bySubscribeComposeLoading(it,
                onSuccess = {
                    postLoadingRequest(Text2.StringRes(R.string.edit_invites__invite_resent))
                },
                text = Text2.StringRes(R.string.edit_invites__resending_invite),
            ) }
    }

    /**
     * Keeps the first role for each signingOrder, in input order; a null list gives an empty
     * result.
     */
    private fun dedupeRolesBySigningOrder(roles: List<Role>?): List<Role> {
        if (roles == null) return emptyList()
        val data = mutableSetOf<String>()
        val res: MutableList<Role> = mutableListOf()
        for (role in roles) {
            if (data.add(role.signingOrder)) res.add(role)
        }
        data.clear()
        return res
    }
}
