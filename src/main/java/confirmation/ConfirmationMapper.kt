/*
 * Turns a delete result that needs the user's confirmation into the request for a confirmation
 * dialog. The delete type picks a title string, a message string and a request subtype. These
 * three choices are made in separate when expressions that must stay in step, so that the title,
 * message and subtype describe the same kind of delete. The entity id passes through unchanged as
 * the request's group id.
 */
package confirmation

import actions.usecases.DeleteDocGroupUseCase.DeleteResult.ConfirmationNeeded
import actions.usecases.DeleteDocGroupUseCase.DeleteResult.DeleteType
import app.navigation.Text2
import com.meltadex.android.R
import confirmation.ConfirmationRequest.ConfirmationDGTDeleteRequest
import confirmation.ConfirmationRequest.ConfirmationDocumentGroupRequest
import confirmation.ConfirmationRequest.ConfirmationUnInviteRequest

fun toConfirmation(data: ConfirmationNeeded): ConfirmationRequest {
    // Each when here is an exhaustive expression over the enum, so adding a DeleteType value will
    // not compile until a branch is added to all three.
    val titleRes = when (data.type) {
        DeleteType.DELETE -> R.string.dialog_delete_document_group_prompt_title
        DeleteType.UNINVITE_AND_DELETE -> R.string.dialog_delete_document_group_with_invites_prompt_title
        DeleteType.DELETE_TEMPLATE -> R.string.dialog_delete_dgt_prompt_title
    }
    val messageRes = when (data.type) {
        DeleteType.DELETE -> R.string.dialog_delete_document_group_prompt_message
        DeleteType.UNINVITE_AND_DELETE ->
            R.string.dialog_delete_document_group_prompt_message_doc_has_invites
        DeleteType.DELETE_TEMPLATE -> R.string.dialog_delete_dgt_prompt_message
    }
    // For example, UNINVITE_AND_DELETE yields a ConfirmationUnInviteRequest that carries the
    // with-invites title and the doc_has_invites message.
    return when (data.type) {
        DeleteType.DELETE -> ConfirmationDocumentGroupRequest(
            data.entityId,
            Text2.StringRes(titleRes),
            Text2.StringRes(messageRes)
        )
        DeleteType.UNINVITE_AND_DELETE -> ConfirmationUnInviteRequest(
            data.entityId,
            Text2.StringRes(titleRes),
            Text2.StringRes(messageRes)
        )
        DeleteType.DELETE_TEMPLATE -> ConfirmationDGTDeleteRequest(
            data.entityId,
            Text2.StringRes(titleRes),
            Text2.StringRes(messageRes)
        )
    }
}
