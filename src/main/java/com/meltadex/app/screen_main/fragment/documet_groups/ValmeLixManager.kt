package com.meltadex.app.screen_main.fragment.documet_groups

import android.content.Context
import app.errors2.ErrorWrapper
import api.ApiService
import com.meltadex.android.R
import com.meltadex.app.network.body.GroupWithInvites
import com.meltadex.network.body.d_groups.Authentication
import com.meltadex.network.body.d_groups.InviteEmail
import com.meltadex.network.body.d_groups.SelectedGroupDocumentBody
import com.meltadex.network.body.d_groups.UpdateInviteActionAttribute
import com.meltadex.network.body.invites.Signer
import com.meltadex.network.responses.d_groups.DocumentGroupInvites
import com.meltadex.network.responses.d_groups.ValmeLix
import com.meltadex.network.responses.d_groups.SingleGroup
import app.valmelix.DocumentGroupInviteManager
import f90.s
import app.folders3.FolderTypes
import app.invite.steps2.PendingDocumentGroupData
import app.invite.steps2.StepAction
import app.invite.steps2.UpdateInviteDTO
import navigation.Text
import app.session2.UserRepository
import app.sync.SyncRepository
import t90.d0

class ValmeLixManager(
  private val bodyBuilder: InvitePutBodyBuilder,
  private val cacheRefresher: SyncRepository,
  private val api: ApiService,
  private val scheduler: UserRepository,
  private val inviteActions: DocumentGroupInviteManager
) {

  fun createDocumentGroup(
    name: String,
    documents: List<SelectedGroupDocumentBody>
  ): s<String> = api.putGroupTemplates(name, documents).M { response ->
    buildRefreshCache().M { d0(response.id) }
  }

  fun loadValmeLix(documentId: String): s<ValmeLix> = api
    .verifyDocumentSignature(documentId)
    .M { fetchValmeLix() }

  fun loadGroupWithInvites(groupId: String): s<GroupWithInvites> = fetchSingleGroup(groupId)
    .M { group ->
      group.inviteId?.let { inviteId ->
        fetchGroupInvites(groupId, inviteId).h0 { invites ->
          GroupWithInvites(
            group = group,
            invites = invites.invite
          )
        }
      } ?: s.f0(GroupWithInvites(group, null))
    }

  fun loadPendingGroupData(groupId: String): s<PendingDocumentGroupData> = api
    .getPendingGroupInfo(groupId)
    .h0(PendingDataExtractor)
    .h0(PendingStateValidator)
    .M {
      // Whether the pending data carries an invite id picks the path: none or an empty one loads
      // the group documents, otherwise the invite state is loaded, both for the user's primary
      // email.
      scheduler.loadUserWithDefault().M { user ->
        if (it.inviteId.isNullOrEmpty()) {
          inviteActions.loadGroupDocuments(groupId, it, user.primaryEmail)
        } else {
          inviteActions.loadInviteState(groupId, it, user.primaryEmail)
        }
      }
    }

  fun checkInvite(
    groupId: String,
    inviteId: String,
    email: String
  ): s<Boolean> = api.sendInviteEmail(groupId, inviteId, email)

  fun sendGroupInvites(
    context: Context,
    groupWithInvites: GroupWithInvites?,
    signersData: List<StepAction>
  ): s<Unit> {
    val groupId = groupWithInvites?.group?.id

    // Both the wrapper and its group id must be present, because the update call is addressed by
    // that id; otherwise the stream fails with NotValidGroupWithInvites and nothing is sent.
    return if (groupWithInvites != null && groupId != null) {
      scheduler.loadUserWithDefault()
        .h0 { user ->
          bodyBuilder.buildInvitePutBody(context, signersData, groupWithInvites, user.primaryEmail)
        }.M { body ->
          api.updateInvite(groupId, body)
        }.M {
          // The documents folder cache is cleared only after the invite update succeeds, so a
          // failed update leaves the cache untouched.
          buildRefreshCache()
        }
    } else {
      s.H(
        NotValidGroupWithInvites("group or its id is null :(")
      )
    }
  }

  fun fetchValmeLix(refresh: Boolean = true): s<ValmeLix> =
    api.getValmeLix().M { groups ->
      if (refresh) {
        // With refresh the cache is cleared before the groups are emitted, so a failed clear fails
        // the whole load even though the groups were fetched.
        buildRefreshCache().M { d0(groups) }
      } else {
        d0(groups)
      }
    }

  fun sendSignerInvite(context: Context, invite: UpdateInviteDTO, signer: Signer): s<Boolean> {
    // The action's email is required and becomes the inviteActionId; without it the call fails
    // with "No email in action" before the user is loaded.
    return invite.action.email?.let { targetEmail ->
      scheduler.loadUserWithDefault()
        .M { user ->
          val subject = context.getString(R.string.subject_for_document_droup_inv, user.primaryEmail, null)
          val message = context.getString(R.string.message_for_document_droup_inv, user.primaryEmail)

          api.changeInviteAction(
            invite.groupId,
            invite.groupInviteId,
            invite.inviteStepId,
            signer.email,
            emailInfo = InviteEmail(
              email = signer.email,
              subject = subject,
              message = message,
              expirationDays = signer.expirationDays,
              reminder = signer.reminder
            ),
            updateInviteActionAttribute = UpdateInviteActionAttribute(
              allowForwarding = if (signer.allowForwarding == "1") 1 else 0,
              declineBySignature = signer.declineBySignature ?: "0",
              documentId = invite.action.documentId ?: "",
              authentication = signer.password.takeUnless { it.isNullOrBlank() }?.let {
                Authentication(
                  password = it,
                  method = signer.authenticationType.orEmpty()
                )
              }
            ),
            inviteActionId = targetEmail
          )
        }
    } ?: s.H(RuntimeException("No email in action"))
  }

  fun acceptGroupInvite(
    groupId: String,
    inviteId: String
  ): s<GroupWithInvites> = api.confirmEmail(groupId, inviteId)
    .M { buildRefreshCache() }
    .M { loadGroupWithInvites(groupId) }

  fun resendGroupInvites(
    context: Context,
    groupWithInvites: GroupWithInvites,
    signersData: List<StepAction>
  ): s<Boolean> = scheduler.loadUserWithDefault()
    .h0 { user ->
      bodyBuilder.buildInvitePutBody(context, signersData, groupWithInvites, user.primaryEmail)
    }
    .h0(AlwaysTrueBodyPredicate)
    .n0(ExistingInviteFallback)

  private fun fetchSingleGroup(groupId: String): s<SingleGroup> = api.getGroup(groupId)

  private fun fetchGroupInvites(
    groupId: String,
    inviteId: String
  ): s<DocumentGroupInvites> = api.getGroupInvites(groupId, inviteId)

  /** Clears the cached documents folder. */
  private fun buildRefreshCache(): s<Unit> =
    cacheRefresher.deleteUserFolder(FolderTypes.documentsFolderName, true)

  class NotValidGroupWithInvites(message: String) : RuntimeException(message)
  class GroupRequestFailure(message: Text) : ErrorWrapper(message = message)
}
