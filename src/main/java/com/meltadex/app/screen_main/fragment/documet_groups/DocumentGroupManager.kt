/*
 * Wraps the API service for document groups: creating groups, loading groups with their invites,
 * loading pending invite state, and sending, updating or accepting invites. Group creation, invite
 * sending, invite acceptance and refreshing group fetches all chain buildRefreshCache after the
 * server call, so the documents folder is deleted through the sync repository before the result is
 * emitted. Invite bodies come from the injected InvitePutBodyBuilder, fed with the primary email
 * of the user loaded from the user repository. Every public method returns an RxJava Observable,
 * and failures arrive as stream errors.
 */
package com.meltadex.app.screen_main.fragment.documet_groups

import android.content.Context
import app.errors2.ErrorWrapper
import app.network.api.MeltaDexApiService as ApiService
import com.meltadex.android.R
import com.meltadex.app.network.body.GroupWithInvites
import com.meltadex.network.body.d_groups.Authentication
import com.meltadex.network.body.d_groups.InviteEmail
import com.meltadex.network.body.d_groups.SelectedGroupDocumentBody
import com.meltadex.network.body.d_groups.UpdateInviteActionAttribute
import com.meltadex.network.body.invites.Signer
import com.meltadex.network.responses.d_groups.DocumentGroupInvites
import com.meltadex.network.responses.d_groups.DocumentGroups
import com.meltadex.network.responses.d_groups.SingleGroup
import app.valmelix.DocumentGroupInviteManager
import io.reactivex.Observable
import app.folders3.FolderTypes
import app.invite.steps2.PendingDocumentGroupData
import app.invite.steps2.StepAction
import app.invite.steps2.UpdateInviteDTO
import app.navigation.Text2 as Text
import app.session2.UserRepository
import app.sync.SyncRepository

/**
 * Holds no state besides its injected collaborators, so its methods can be called in any order.
 */
class DocumentGroupManager(
  private val bodyBuilder: InvitePutBodyBuilder,
  private val syncRepository: SyncRepository,
  private val api: ApiService,
  private val userRepository: UserRepository,
  private val inviteActions: DocumentGroupInviteManager
) {

  /**
   * Emits the new group id only after the cache refresh finishes; if the refresh fails, the id is
   * never emitted.
   */
  fun createDocumentGroup(
    name: String,
    documents: List<SelectedGroupDocumentBody>
  ): Observable<String> = api.putGroupTemplates(name, documents).flatMap { response ->
    buildRefreshCache().flatMap { Observable.just(response.id) }
  }

  /**
   * The group list is fetched only after signature verification succeeds, and the default refresh
   * also clears the documents cache.
   */
  fun loadDocumentGroups(documentId: String): Observable<DocumentGroups> = api
    .verifyDocumentSignature(documentId)
    .flatMap { fetchDocumentGroups() }

  /**
   * A group without an inviteId skips the invites request and emits null invites; otherwise a
   * second request supplies them.
   */
  fun loadGroupWithInvites(groupId: String): Observable<GroupWithInvites> = fetchSingleGroup(groupId)
    .flatMap { group ->
      group.inviteId?.let { inviteId ->
        fetchGroupInvites(groupId, inviteId).map { invites ->
          GroupWithInvites(
            group = group,
            intives = invites.invite
          )
        }
      } ?: Observable.just(GroupWithInvites(group, null))
    }

  /**
   * The extractor and the validator throw inside map, so a missing envelope or a declined or
   * canceled invite ends the stream with that error before the user is loaded.
   */
  fun loadPendingGroupData(groupId: String): Observable<PendingDocumentGroupData> = api
    .getPendingGroupInfo(groupId)
    .map(PendingDataExtractor::invoke)
    .map(PendingStateValidator::invoke)
    .flatMap {
      userRepository.loadUserWithDefault().flatMap { user ->
        if (it.inviteId.isNullOrEmpty()) {
          inviteActions.loadGroupDocuments(groupId, it, user.primaryEmail)
        } else {
          inviteActions.loadInviteState(groupId, it, user.primaryEmail)
        }
      }
    }

  /**
   * Forwards straight to the API, with no cache refresh.
   */
  fun checkInvite(
    groupId: String,
    inviteId: String,
    email: String
  ): Observable<Boolean> = api.sendInviteEmail(groupId, inviteId, email)

  fun sendGroupInvites(
    context: Context,
    groupWithInvites: GroupWithInvites?,
    signersData: List<StepAction>
  ): Observable<Unit> {
    // A group with a null id is rejected in the same way as a null group.
    val groupId = groupWithInvites?.group?.id

    return if (groupWithInvites != null && groupId != null) {
      userRepository.loadUserWithDefault()
        .map { user ->
          bodyBuilder.buildInvitePutBody(context, signersData, groupWithInvites, user.primaryEmail)
        }.flatMap { body ->
          api.updateInvite(groupId, body)
        }.flatMap {
          // The update response is dropped, and the stream emits the Unit from the cache refresh.
          buildRefreshCache()
        }
    } else {
      // The failure is emitted as an Observable error, not thrown, so callers handle it in
      // onError.
      Observable.error(
        NotValidGroupWithInvites("group or its id is null :(")
      )
    }
  }

  /**
   * With refresh false, the groups are emitted as fetched and the cache is left alone.
   */
  fun fetchDocumentGroups(refresh: Boolean = true): Observable<DocumentGroups> =
    api.getDocuments().flatMap { groups ->
      if (refresh) {
        buildRefreshCache().flatMap { Observable.just(groups) }
      } else {
        Observable.just(groups)
      }
    }

  fun sendSignerInvite(context: Context, invite: UpdateInviteDTO, signer: Signer): Observable<Boolean> {
    // An action without an email yields an error stream, and nothing is loaded.
    return invite.action.email?.let { targetEmail ->
      userRepository.loadUserWithDefault()
        .flatMap { user ->
          val subject = context.getString(R.string.subject_for_document_droup_inv, user.primaryEmail, null)
          val message = context.getString(R.string.message_for_document_droup_inv, user.primaryEmail)

          api.changeInviteAction(
            invite.groupId,
            invite.groupInviteId,
            invite.inviteStepId,
            signer.email,
            action = InviteEmail(
              email = signer.email,
              subject = subject,
              message = message,
              expirationDays = signer.expirationDays,
              reminder = signer.reminder
            ),
            authAction = UpdateInviteActionAttribute(
              allowReassign = if (signer.allowForwarding == "1") 1 else 0,
              declineBySignature = signer.declineBySignature ?: "0",
              documentId = invite.action.documentId ?: "",
              authentication = signer.password.takeUnless { it.isNullOrBlank() }?.let {
                // Authentication is sent only for a non-blank password, and a missing type becomes
                // an empty string.
                Authentication(
                  password = it,
                  type = signer.authenticationType.orEmpty()
                )
              }
            ),
            token = targetEmail
          )
        }
    } ?: Observable.error(RuntimeException("No email in action"))
  }

  /**
   * Confirm, refresh and reload run in sequence, so the caller receives the group state as it is
   * after acceptance.
   */
  fun acceptGroupInvite(
    groupId: String,
    inviteId: String
  ): Observable<GroupWithInvites> = api.confirmEmail(groupId, inviteId)
    .flatMap { buildRefreshCache() }
    .flatMap { loadGroupWithInvites(groupId) }

  /**
   * Makes no API call: it emits true once the body builds, false if building fails with
   * GroupRequestFailure, and passes any other error on.
   */
  fun resendGroupInvites(
    context: Context,
    groupWithInvites: GroupWithInvites,
    signersData: List<StepAction>
  ): Observable<Boolean> = userRepository.loadUserWithDefault()
    .map { user ->
      bodyBuilder.buildInvitePutBody(context, signersData, groupWithInvites, user.primaryEmail)
    }
    .map(AlwaysTrueBodyPredicate::invoke)
    .onErrorResumeNext(io.reactivex.functions.Function { ExistingInviteFallback(it) })

  private fun fetchSingleGroup(groupId: String): Observable<SingleGroup> = api.getDocumentGroup(groupId)

  private fun fetchGroupInvites(
    groupId: String,
    inviteId: String
  ): Observable<DocumentGroupInvites> = api.getGroupInvites(groupId, inviteId)

  /** Clears the cached documents folder. */
  private fun buildRefreshCache(): Observable<Unit> =
    syncRepository.deleteUserFolder(FolderTypes.getDocumentsFolderName(), true)

  /**
   * Emitted by sendGroupInvites when the group or its id is null.
   */
  class NotValidGroupWithInvites(message: String) : RuntimeException(message)
  /**
   * The only error type that resendGroupInvites turns into false.
   */
  class GroupRequestFailure(message: Text?) : ErrorWrapper(error = message)
}
