package actions.usecases

import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.GroupFetchResult
import app.documents.DocumentLoader
import app.documents.DocumentStatus
import app.folder.DocumentEditApi
import app.signers.SignerSource
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Decides how a document group is deleted and performs the delete,
 * un-inviting pending signers first when needed.
 */
class DeleteDocGroupUseCase(
    private val documentEditApi: DocumentEditApi,
    private val groupDeleter: MoveDocGroupUseCase,
    private val currentUserProvider: DocumentLoader,
    private val consentService: ConsentService,
    private val groupMembersFetcher: SignerSource
) {

    /**
     * Dispatches the request to the matching delete action.
     */
    suspend fun execute(request: DeleteRequest): DeleteResult {
        return when (request) {
            is DeleteRequest.VerifyDeleteRequest -> verifyDelete(request.entityId)
            is DeleteRequest.UnInviteAndDeleteConfirmed -> performUnInviteAndDelete(
                request.entityId,
                request.trashBinId
            )

            is DeleteRequest.DeleteConfirmed -> performDelete(request.entityId, request.trashBinId)
        }
    }

    /**
     * Deletes the doc group without further checks.
     */
    private suspend fun performDelete(
        entityId: String,
        trashBinId: String
    ): DeleteResult {
        groupDeleter.move(entityId, trashBinId)
        // Success is reported once delete returns. A failure shows up only as an exception thrown
        // from delete.
        return DeleteResult.DeleteSuccess(entityId)
    }

    private suspend fun performUnInvite(groupId: String) {
        // Same lookup as in verifyDelete: the first Loaded group is taken, and a failed result
        // aborts the un-invite by throwing.
        val group = consentService.observeUpdates(groupId, listOf(ExportFormat.METADATA), false)
            .map { it.getOrThrow() }
            .filterIsInstance<GroupFetchResult.Loaded>()
            .map { it.group }
            .first()

        // A group with no invite has nothing to revoke, so the un-invite step is skipped and the
        // caller still goes on to delete.
        val inviteId = group.inviteId ?: return
        documentEditApi.updateMessage(
            groupId,
            inviteId.id
        )
    }


    /**
     * Performs UnInvite and delete both in one action
     */
    private suspend fun performUnInviteAndDelete(
        groupId: String,
        trashBinId: String
    ): DeleteResult {
        // The un-invite runs first because it needs the group's metadata and invite id. If it
        // throws, the delete below is never reached.
        performUnInvite(groupId)
        performDelete(groupId, trashBinId)
        return DeleteResult.DeleteSuccess(groupId)
    }

    /**
     * Picks the delete type to confirm: un-invite and delete when the current user
     * owns the group and it still waits for signatures, delete template for templates,
     * plain delete otherwise.
     */
    private suspend fun verifyDelete(
        groupId: String
    ): DeleteResult {
        // Waits for the first Loaded emission: any emission that is not Loaded is skipped, and a
        // failed Result rethrows from getOrThrow, so this suspends until the group metadata
        // arrives or fails.
        val group = consentService.observeUpdates(groupId, listOf(ExportFormat.METADATA), false)
            .map { it.getOrThrow() }
            .filterIsInstance<GroupFetchResult.Loaded>()
            .map { it.group }
            .first()

        val currentUser = currentUserProvider.load()

        // Ownership is decided by exact email equality, so a difference in case or spacing makes
        // the user a non-owner.
        val isOwner = group.ownerEmail == currentUser.email
        val signers = groupMembersFetcher.fetchSigners(group, currentUser.email)

        // Either waiting state counts as pending, whether the current user or others still have to
        // sign.
        val waitingForMe = signers.contains(DocumentStatus.WAITING_FOR_ME)
        val waitingForOthers = signers.contains(DocumentStatus.WAITING_FOR_OTHERS)

        val type = when {
            // Ownership is checked before the template flag, so an owned template that still has
            // pending signatures is offered un-invite and delete, not the template delete.
            isOwner && (waitingForMe || waitingForOthers) -> DeleteResult.DeleteType.UNINVITE_AND_DELETE
            group.isTemplate() -> DeleteResult.DeleteType.DELETE_TEMPLATE
            else -> DeleteResult.DeleteType.DELETE
        }

        // Nothing is deleted here. The caller confirms and then sends DeleteConfirmed or
        // UnInviteAndDeleteConfirmed.
        return DeleteResult.ConfirmationNeeded(
            groupId = groupId,
            type = type
        )

    }


    /**
     * Result of a delete request.
     */
    sealed class DeleteResult(open val entityId: String) {
        /**
         * The custom toString uses the name Success, so log output differs from the class name.
         */
        data class DeleteSuccess(val groupId: String) :
            DeleteResult(groupId) {
            override fun toString(): String {
                return "Success(groupId=$groupId)"
            }
        }

        data class ConfirmationNeeded(
            val groupId: String,
            val type: DeleteType
        ) : DeleteResult(groupId)

        /**
         * Enum representing the specific type of delete action
         * to perform after user confirmation.
         */
        enum class DeleteType {
            /** Cancels the pending invite, then deletes. */
            UNINVITE_AND_DELETE,

            /** Plain delete. */
            DELETE,

            /** A specific action for deleting a template. */
            DELETE_TEMPLATE
        }
    }


    /**
     * Input request parameters for delete actions
     */
    sealed interface DeleteRequest {

        val entityId: String

        data class DeleteConfirmed(override val entityId: String, val trashBinId: String) :
            DeleteRequest {
            override fun toString(): String {
                return "DeleteConfirmed(entityId=$entityId, trashBinId=$trashBinId)"
            }
        }


        /** Deleting the doc, even it is pending and uninvite its unsigned members */
        data class UnInviteAndDeleteConfirmed(override val entityId: String, val trashBinId: String) :
            DeleteRequest {
            override fun toString(): String {
                return "UnInviteAndDeleteConfirmed(entityId=$entityId, trashBinId=$trashBinId)"
            }
        }


        data class VerifyDeleteRequest(override val entityId: String) : DeleteRequest {
            override fun toString(): String {
                return "VerifyDelete(entityId=$entityId)"
            }
        }
    }
}
