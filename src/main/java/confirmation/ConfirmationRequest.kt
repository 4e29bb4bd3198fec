/*
 * Describes a confirmation dialog: the id of the group it concerns, plus its title and body text.
 */
package confirmation

import app.navigation.Text2

/**
 * The three subtypes carry identical fields, so only the concrete type tells which kind of delete
 * is being confirmed, and consumers must branch on it.
 */
sealed interface ConfirmationRequest {
    val dialogText: Text2
    val dialogTitle: Text2
    val groupId: String

    data class ConfirmationDGTDeleteRequest(
        override val groupId: String,
        override val dialogTitle: Text2,
        override val dialogText: Text2
    ) : ConfirmationRequest

    data class ConfirmationDocumentGroupRequest(
        override val groupId: String,
        override val dialogTitle: Text2,
        override val dialogText: Text2
    ) : ConfirmationRequest

    data class ConfirmationUnInviteRequest(
        override val groupId: String,
        override val dialogTitle: Text2,
        override val dialogText: Text2
    ) : ConfirmationRequest
}
