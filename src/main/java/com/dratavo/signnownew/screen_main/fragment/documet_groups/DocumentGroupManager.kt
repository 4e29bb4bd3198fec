/*
 * Wraps the document group API for the screens: it loads the group list, loads a single group with
 * its invite, loads pending invites with their documents, and creates or updates invites. Several
 * calls are followed by loadSessionGroups, which syncs the current session's documents through
 * DocumentsRepository before the caller's value is produced. Pending invite loading runs in steps.
 * It fetches the pending group, rejects missing data and canceled or declined states, fetches the
 * pending invites and collects their document ids. It then downloads each document, reads it back
 * from local storage and builds a PendingInviteInfo. Invite e-mails are built from string
 * resources using the current user's primary e-mail.
 */
package com.dratavo.signnownew.screen_main.fragment.documet_groups

import actions.InviteAction
import actions.InviteActionMapper

import api.DocumentGroupApi

import bn.k_2
import bn.n_2
import bn.v_2

import com.dratavo.signnownew.data.entity.DocumentLocal
import com.dratavo.signnownew.network.body.GroupWithInvites
import com.dratavo.signnownew.network.exceptions.DocumentGroupMergedInviteWasCanceled
import com.dratavo.signnownew.network.exceptions.DocumentGroupMergedInviteWasDeclined
import com.dratavo.signnownew.network.exceptions.DocumentGroupNotFoundException
import com.dratavo.signnownew.network.response.DownloadDocumentResult
import com.meltadex.android.R
import com.meltadex.network.body.d_groups.Authentication
import com.meltadex.network.body.d_groups.InviteEmail
import com.meltadex.network.body.d_groups.InvitePutBody
import com.meltadex.network.body.d_groups.SelectedGroupDocumentBody
import com.meltadex.network.body.d_groups.UpdateInviteActionAttribute
import com.meltadex.network.body.invites.Signer
import com.meltadex.network.responses.IdResponse
import com.meltadex.network.responses.d_groups.DocumentGroupInviteState
import com.meltadex.network.responses.d_groups.DocumentGroupInvites
import com.meltadex.network.responses.d_groups.DocumentGroupPendingInvitesData
import com.meltadex.network.responses.d_groups.DocumentGroups
import com.meltadex.network.responses.d_groups.PendingGroupData
import com.meltadex.network.responses.d_groups.PendingGroupInfo
import com.meltadex.network.responses.d_groups.SingleGroup
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.user.User

import core.DownloadParams
import core.LocalDocumentStorage
import core.SessionProvider

import mapper.InvitePutBodyFactory

import model.InviteActionData
import model.InviteRecipient
import model.PendingInviteInfo

import mt.c_2

import nn.z_2

import repository.DocumentsRepository

import resources.ResourceStrings

import rx.SingleLists

import user.UserProvider

class DocumentGroupManager(
    private val session: SessionProvider,
    private val invitePutBodyFactory: InvitePutBodyFactory,
    private val repository: DocumentsRepository,
    private val groupsApi: DocumentGroupApi,
    private val userProvider: UserProvider,
    private val localStorage: LocalDocumentStorage,
) : c_2 {

    /**
     * Order: update the invite, sync session documents, then reload the group by id together with
     * its invite. The update's Boolean result is not checked before the later steps.
     */
    fun getGroupWithInvites(id: String, inviteId: String): k_2<GroupWithInvites> {
        return groupsApi.updateInvite(
            id,
            inviteId
        )
            .J(
                this::fetchGroupsAfterUpdate
            )
            .J { fetchGroupsById(id, it) }
    }

    private fun fetchGroupsAfterUpdate(wasUpdated: Boolean?) = loadSessionGroups()

    /**
     * Takes the Unit from the session sync step only so that it runs after the sync.
     */
    private fun fetchGroupsById(id: String, unit: Unit): n_2<GroupWithInvites> = getSingleGroup(id)

    private fun buildInvitePutBody(invites: List<InviteRecipient>, group: GroupWithInvites, user: User): InvitePutBody {
        return invitePutBodyFactory.create(invites, group, user.primaryEmail)
    }

    private fun mapToTrue(body: InvitePutBody): Boolean = true

    /**
     * Only NotValidSequence becomes the value false; any other throwable is passed on through
     * k_2.G.
     */
    private fun recoverFromSequenceError(e: Throwable): n_2<Boolean> {
        return when (e) {
            is NotValidSequence -> k_2.a0(false)
            else -> k_2.G(e)
        }
    }

    /**
     * The response id is produced in the step after loadSessionGroups, so callers get it only once
     * the session sync has run.
     */
    private fun mapResponseId(response: IdResponse): n_2<String> = loadSessionGroups().J { mapResponseIdValue(response, it) }

    private fun mapResponseIdValue(response: IdResponse, unit: Unit): n_2<String> = z_2(response.id)

    private fun mapDocumentResponseId(response: IdResponse): n_2<String> = loadSessionGroups().J { mapDocumentResponseIdValue(response, it) }

    private fun mapDocumentResponseIdValue(response: IdResponse, unit: Unit): n_2<String> = z_2(response.id)

    /**
     * Builds the PUT body for the current user and reports true. A NotValidSequence error is
     * turned into false by recoverFromSequenceError.
     */
    fun createInvites(group: GroupWithInvites, invites: List<InviteRecipient>): k_2<Boolean> {
        return userProvider.getUser()
            .b0 { user -> buildInvitePutBody(invites, group, user) }
            .b0 { body -> mapToTrue(body) }
            .f0 { recoverFromSequenceError(it) }
    }

    fun createInviteActions(groupId: String, actions: List<InviteAction>): k_2<String> {
        // Each InviteAction is converted to its request body form before the API call.
        val apiActions = actions.map { InviteActionMapper.toBody(it) }
        return groupsApi.createInvite(groupId, apiActions)
            .J(this::mapResponseId)
    }

    fun sendDocumentSelection(
        groupId: String,
        selectedDocuments: List<SelectedGroupDocumentBody>
    ): k_2<String> {
        return groupsApi.selectDocuments(groupId, selectedDocuments)
            .J(this::mapDocumentResponseId)
    }

    /**
     * Updates the given group, then refetches the whole list with the session sync enabled. The
     * result is therefore the full list rather than only this group.
     */
    fun loadDocumentGroups(id: String): k_2<DocumentGroups> {
        return groupsApi.updateGroup(
            id
        )
            .J { loadGroupsAfterUpdate(it) }
    }

    private fun loadGroupsAfterUpdate(wasUpdated: Boolean?): n_2<DocumentGroups> = fetchDocumentGroups(true)

    private fun loadSingleGroup(id: String): k_2<SingleGroup> = groupsApi.getGroup(id)

    fun getSingleGroup(id: String): k_2<GroupWithInvites> {
        return loadSingleGroup(id)
            .J { attachInvites(id, it) }
    }

    private fun attachInvites(id: String, group: SingleGroup): n_2<GroupWithInvites> {
        // A group without an inviteId skips the invite request and carries null invites.
        val inviteId = group.inviteId ?: return z_2(GroupWithInvites(group, null))
        return getGroupInvites(id, inviteId)
            .J {
                wrapGroupWithInvites(group, it)
            }
    }

    private fun wrapGroupWithInvites(group: SingleGroup, invites: DocumentGroupInvites): n_2<GroupWithInvites> {
        return z_2(GroupWithInvites(group, invites.invite))
    }

    private fun getGroupInvites(id: String, inviteId: String): k_2<DocumentGroupInvites> {
        return groupsApi.getGroupInvites(
            id,
            inviteId
        )
    }

    private fun requirePendingData(response: PendingGroupInfo): PendingGroupData {
        // A response without data is treated as a missing group.
        return response.data ?: throw DocumentGroupNotFoundException()
    }

    /**
     * Only CANCELED and DECLINED stop the flow, each with its own exception; every other state
     * returns the data unchanged.
     */
    private fun checkInviteState(data: PendingGroupData): PendingGroupData {
        val state = data.state
        when (state) {
            DocumentGroupInviteState.CANCELED -> throw DocumentGroupMergedInviteWasCanceled()
            DocumentGroupInviteState.DECLINED -> throw DocumentGroupMergedInviteWasDeclined()
            else -> Unit
        }
        return data
    }

    fun loadPendingGroup(groupId: String): k_2<PendingInviteInfo> {
        return groupsApi.getPendingGroup(groupId)
            .b0 { requirePendingData(it) }
            .b0 { checkInviteState(it) }
            .J { loadPendingInvite(groupId, it) }
    }

    private fun loadPendingInvite(groupId: String, data: PendingGroupData) = loadPendingInviteState(groupId, data)

    private fun loadPendingInviteDetails(
        groupId: String,
        data: PendingGroupData,
        inviteInfo: DocumentGroupPendingInvitesData,
    ): k_2<PendingInviteInfo> {
        // Document ids are taken from the pending invites. The documents for those ids are then
        // downloaded before the result is built.
        return k_2.a0(inviteInfo)
            .b0 { collectDocumentIds(it) }
            .J { ids -> loadDocumentsAndBuild(this, inviteInfo, data, groupId, ids) }
    }

    private fun loadDocumentsForIds(ids: List<String>): k_2<List<Document>> {
        // Starts one download per id and combines them with SingleLists.zipAll. Each
        // DownloadDocumentResult goes to invokeDocumentLoad, which loads the stored copy by
        // documentId, and DocumentLocal::getRaw supplies the Document.
        return SingleLists.zipAll(ids) { documentId ->
            repository.downloadDocument(
                documentId,
                DownloadParams.defaultParams()
            )
                .Q(this::invokeDocumentLoad)
                .b0(DocumentLocal::getRaw)
        }
    }

    private fun invokeDocumentLoad(result: DownloadDocumentResult): v_2 {
        return localStorage.loadDocument(result.documentId)
    }

    private fun collectDocumentIds(inviteInfo: DocumentGroupPendingInvitesData): List<String> {
        val invites = inviteInfo.pendingInvites
        // A null or empty pendingInvites list throws DocumentGroupNotFoundException.
        if (invites.isNullOrEmpty()) {
            throw DocumentGroupNotFoundException()
        }
        // Invites without a documentId are dropped and duplicates are kept. For example, invites
        // with ids A, null and A give the list [A, A], so A is downloaded twice.
        return invites.mapNotNull { it.documentId }
    }

    private fun loadDocumentsAndBuild(
        manager: DocumentGroupManager,
        inviteInfo: DocumentGroupPendingInvitesData,
        data: PendingGroupData,
        groupId: String,
        ids: List<String>,
    ): n_2<PendingInviteInfo> {
        // manager is always this, as passed by loadPendingInviteDetails.
        return manager.loadDocumentsForIds(ids)
            .b0 { documents ->
                buildPendingInviteInfo(inviteInfo, data, ids, groupId, documents)
            }
    }

    private fun buildPendingInviteInfo(
        inviteInfo: DocumentGroupPendingInvitesData,
        data: PendingGroupData,
        ids: List<String>,
        groupId: String,
        documents: List<Document>,
    ): PendingInviteInfo {
        // isGroupMerged defaults to false and a null name becomes an empty string. The id list,
        // not the Document objects, is stored in the result.
        val isGroupMerged = inviteInfo.isGroupMerged ?: false
        val groupName = data.name.orEmpty()
        return PendingInviteInfo(
            ids,
            data.state,
            groupId,
            data.inviteId,
            groupName,
            isGroupMerged,
        )
    }

    private fun loadPendingInviteState(
        groupId: String,
        data: PendingGroupData,
    ): k_2<PendingInviteInfo> {
        // Fetches the pending invites for the invite id from the pending group data, then passes
        // them on to load the documents.
        return groupsApi.getPendingInvites(
            groupId,
            data.inviteId
        )
            .J { loadPendingInviteDetails(groupId, data, it) }
    }

    fun updateInviteStatus(groupId: String, signerId: String, status: String): k_2<Boolean> {
        // Returns the API result directly, with no session sync afterwards.
        return groupsApi.updateInviteStatus(
            groupId,
            signerId,
            status
        )
    }

    fun sendGroupInvites(group: GroupWithInvites?, invites: List<InviteRecipient>): k_2<Unit> {
        // A null group, a null inner group or a null id each fail with NotValidGroupWithInvites
        // before any user lookup or network call.
        val internalGroup = group?.group ?: return k_2.G(
            NotValidGroupWithInvites("group or its id is null :(")
        )

        val id = internalGroup.id ?: return k_2.G(
            NotValidGroupWithInvites("group or its id is null :(")
        )

        // Order: get the current user, build the PUT body with that user's primary e-mail, send
        // the PUT, then sync the session. The Unit from the sync becomes the result.
        return userProvider.getUser()
            .b0 { user -> buildInvitePutBodyForUser(invites, group, user) }
            .J { body -> sendInvitePut(id, body) }
            .J { reloadAfterPut(it) }
    }

    private fun buildInvitePutBodyForUser(
        invites: List<InviteRecipient>,
        group: GroupWithInvites,
        user: User,
    ): InvitePutBody = invitePutBodyFactory.create(invites, group, user.primaryEmail)

    private fun sendInvitePut(id: String, body: InvitePutBody): n_2<Boolean> {
        return groupsApi.putGroupInvites(
            id,
            body
        )
    }

    private fun reloadAfterPut(wasUpdated: Boolean?): n_2<Unit> = loadSessionGroups()

    fun fetchDocumentGroups(loadMergedDocuments: Boolean = true): k_2<DocumentGroups> {
        return groupsApi.getDocumentGroups()
            .J { docGroups ->
                loadGroupsOrMerged(loadMergedDocuments, this, docGroups)
            }
    }

    private fun loadGroupsOrMerged(
        loadMergedDocuments: Boolean,
        manager: DocumentGroupManager,
        docGroups: DocumentGroups,
    ): n_2<DocumentGroups> {
        // With false, the list is returned exactly as fetched and no sync runs.
        if (!loadMergedDocuments) {
            return z_2(docGroups)
        }
        // With true, which is the default, session documents are synced first and the same list is
        // returned unchanged after the sync.
        return manager.loadSessionGroups().J { wrapGroups(docGroups, it) }
    }

    private fun wrapGroups(docGroups: DocumentGroups, unit: Unit): n_2<DocumentGroups> = z_2(docGroups)

    private fun loadSessionGroups(): k_2<Unit> {
        // The true flag is always passed for the current session id; each caller relies on this
        // single sync path.
        return repository.syncDocuments(
            session.currentSessionId(),
            true
        )
    }

    fun sendInviteAction(action: InviteActionData, group: Signer): k_2<Boolean> {
        // An action without an email fails at once, before the user is fetched.
        val email = action.inviteAction.email ?: return k_2.G(RuntimeException("No email in action"))
        return userProvider.getUser()
            .J { sendInviteEmail(group, action, this, email, it) }
    }

    private fun sendInviteEmail(
        group: Signer,
        action: InviteActionData,
        manager: DocumentGroupManager,
        email: String,
        user: User,
    ): n_2<Boolean> {
        // Both subject and message are formatted with the sender's primary e-mail.
        val subject = ResourceStrings.format(R.string.subject_for_document_droup_inv, user.primaryEmail)
        val message = ResourceStrings.format(R.string.message_for_document_droup_inv, user.primaryEmail)
        val inviteEmail = InviteEmail(
            group.email,
            subject,
            message,
            group.expirationDays,
            group.reminder
        )
        // Authentication is attached only when the password is not blank; a password made of
        // spaces sends no authentication.
        val authentication = group.password?.takeIf { it.isNotBlank() }?.let {
            Authentication(group.password, group.authenticationType)
        }
        // Forwarding is sent as 1/0 flag
        val actionAttribute = UpdateInviteActionAttribute(
            if (group.allowForwarding == "1") 1 else 0,
            group.declineBySignature ?: "0",
            action.inviteAction.documentId.orEmpty(),
            authentication
        )
        // Only an allowForwarding value of exactly "1" gives flag 1, and a missing
        // declineBySignature is sent as "0". group.email is passed both as its own argument and
        // inside InviteEmail, and the action's email is passed last.
        return manager.groupsApi.updateInviteAction(
            action.groupId,
            action.inviteId,
            action.actionId,
            group.email,
            inviteEmail,
            actionAttribute,
            email
        )
    }

    /**
     * Raised by sendGroupInvites when the group or its id is absent.
     */
    class NotValidGroupWithInvites(error: String) : RuntimeException(error)

    /**
     * recoverFromSequenceError turns this exception into false instead of passing it on as an
     * error.
     */
    class NotValidSequence(error: String) : RuntimeException(error)
}
