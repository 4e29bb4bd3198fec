package invitesigners

/**
 * What a row of the edit-invites list shows: a role invite (resend and edit) or a free-form
 * request (resend and cancel).
 */
sealed class SnEditInvitesItemViewUIStates {

    class DefaultState(
        private val title: String,
        private val subtitle: String,
        private val resendEnabled: Boolean,
        private val editEnabled: Boolean
    ) : SnEditInvitesItemViewUIStates() {
        fun title(): String = title
        fun subtitle(): String = subtitle
        fun isResendEnabled(): Boolean = resendEnabled
        fun isEditEnabled(): Boolean = editEnabled
    }

    class FreeFormState(private val title: String) : SnEditInvitesItemViewUIStates() {
        fun title(): String = title
    }
}
