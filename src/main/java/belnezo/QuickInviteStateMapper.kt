/*
 * Turns a quick-invite screen state into an InviteFlow for a document. map picks the builder by
 * state kind: field-invite states give a default flow with one signer per role, and free-form
 * states give a flow of plain recipient emails. Both builders take the completion setting key from
 * the send-mode store for the document, use the state's user email as the sender, and start in
 * editor mode.
 */
package belnezo

import app.flows.model.InviteFlow
import app.invite.DocumentRef
import app.invite.TemplateMode
import app.invite2.SendModeStore
import app.signers.model.EmailSettings
import app.signers.model.SignerV2
import app.signing.role.DeliveryType2
import com.meltadex.network.responses.document.invite.DeliveryType

class QuickInviteStateMapper(
    private val sendModeStore: SendModeStore,
) {
    /**
     * Builds a default flow with no CC or viewer steps, and every signer gets the screen's shared
     * subject and message.
     */
    private fun buildFieldInviteState(
        documentRef: DocumentRef,
        state: FieldInviteScreenState,
    ): InviteFlow {
        val senderEmail = sendModeStore.getKey(documentRef)
        val signers = buildChips(state.roles, state.subject, state.message)

        return InviteFlow.DefaultInviteFlow(
            signers = signers,
            stepCC = emptyList(),
            stepViewers = emptyList(),
            onCompletionSettingKey = senderEmail,
            senderEmail = state.userEmail,
            entityType = documentRef,
            startingMode = TemplateMode.Editor()
        )
    }

    private fun buildFreeFormState(
        documentRef: DocumentRef,
        state: FreeFormScreenState,
    ): InviteFlow {
        // The same settings object is passed as both the current and the default email settings.
        val emailSettings = EmailSettings(subject = state.subject, msg = state.message)
        val senderEmail = sendModeStore.getKey(documentRef)

        return InviteFlow.FreeFormInviteFlow(
            toEmails = state.contacts,
            emailSettings = emailSettings,
            defaultEmailSettings = emailSettings,
            onCompletionSettingKey = senderEmail,
            senderEmail = state.userEmail,
            entityType = documentRef,
            startingMode = TemplateMode.Editor()
        )
    }

    private fun buildChips(
        roles: List<FieldInviteRolesData>,
        subject: String,
        message: String
    ): List<SignerV2> {
        // List position sets roleColorIndex, so the third role gets index 2; the role's ColorPair
        // is not read here.
        return roles.mapIndexed { index, request ->
            val (email, phone) = when (request.deliveryType) {
                DeliveryType2.EMAIL -> request.contact to ""
                DeliveryType2.SMS -> "" to request.contact
            }

            // Maps the role-level delivery enum onto the network enum, where SMS becomes PHONE.
            val deliveryType = when (request.deliveryType) {
                DeliveryType2.EMAIL -> DeliveryType.EMAIL
                DeliveryType2.SMS -> DeliveryType.PHONE
            }

            SignerV2(
                email = email,
                phone = phone,
                roleId = request.roleId.value,
                roleName = request.roleName,
                roleColorIndex = index,
                deliveryType = deliveryType,
                subject = subject,
                message = message
            )
        }
    }

    fun map(
        documentRef: DocumentRef,
        state: QuickInviteState,
    ): InviteFlow {
        // Any state that is not free-form is cast to FieldInviteScreenState; a third
        // QuickInviteState subtype would fail with a cast exception here.
        return if (state.isFreeFormScreenState()) {
            buildFreeFormState(documentRef, state as FreeFormScreenState)
        } else {
            buildFieldInviteState(documentRef, state as FieldInviteScreenState)
        }
    }
}
