/*
 * Builds and sends invites for a document group, for two kinds of flow. For the default flow,
 * sendInvites fetches the group's recipients, matches each one to a flow signer by role name,
 * turns the pair into a private RecipientInviteData, then groups those by step into an
 * InvitePutBody sent through api.sendGroupInvite. The free-form flow skips the recipient lookup
 * and posts the typed addresses with subject and body directly. Both paths require a
 * MultiDocumentRef entity and throw IllegalArgumentException at call time, before any Completable
 * is returned.
 */
package app.invite

import app.flows.model.InviteFlow.DefaultInviteFlow
import app.flows.model.InviteFlow.FreeFormInviteFlow
import app.flows.model.RecipientData2
import app.media.DateFormatter
import app.network.api.MeltaDexApiService
import com.meltadex.network.body.d_groups.Authentication
import com.meltadex.network.body.d_groups.InviteAction
import com.meltadex.network.body.d_groups.InviteEmail
import com.meltadex.network.body.d_groups.InvitePutBody
import com.meltadex.network.body.d_groups.InviteSms
import com.meltadex.network.body.d_groups.InviteStep
import com.meltadex.network.body.d_groups.InviteType
import com.meltadex.network.body.invites.DocGroupFreeFormInvitesBody
import com.meltadex.network.body.invites.DocGroupFreeFormSigner
import com.meltadex.network.body.invites.v2.CCEmailItemBodyV2
import io.reactivex.Completable

class InviteRequestFactory(
    private val api: MeltaDexApiService,
    private val repository: RecipientsService,
) {

    fun sendInvites(flow: DefaultInviteFlow): Completable {
        // Besides throwing early, the require lets entityType be treated as MultiDocumentRef
        // below, so documentId is reachable.
        require(flow.entityType is DocumentRef.MultiDocumentRef)
        val entityType = flow.entityType

        val docGroupId = entityType.documentId

        // Nothing is fetched until the Completable is subscribed. An InviteFailure thrown inside
        // map reaches the subscriber as onError, and no invite request is made.
        return repository.fetchRecipients(docGroupId)
            .map { recipients -> recipients.toRecipientInviteData(flow) }
            .flatMapCompletable { inviteData ->
                api.sendGroupInvite(
                    docGroupId,
                    inviteData.buildPutBody(flow.stepCC, flow.onCompletionSettingKey)
                )
            }
    }

    /**
     * Emits one InviteStep per distinct step value, in first-seen order because groupBy keeps
     * insertion order. For example, recipients with steps 1, 2, 1 give steps 1 then 2. Emails and
     * SMS are de-duplicated by role, while actions keep one entry per recipient. The orderActions
     * argument carries the flow's completion setting key into onComplete.
     */
    private fun List<RecipientInviteData>.buildPutBody(
        stepCC: List<CCEmailItemBodyV2>,
        orderActions: String
    ): InvitePutBody {
        return InvitePutBody(
            inviteSteps = groupBy { it.step }
                .map { (step, recipientInviteData) ->
                    val inviteTypes = recipientInviteData.toInviteTypes()

                    InviteStep(
                        order = step,
                        inviteEmails = inviteTypes.filterIsInstance<InviteEmail>(),
                        inviteSms = inviteTypes.filterIsInstance<InviteSms>(),
                        inviteActions = recipientInviteData.toInviteActions()
                    )
                },

            carbonCopy = stepCC.map { it.email },

            onComplete = orderActions
        )
    }

    /**
     * Yields exactly one action per recipient, so a role with several documents gets one action
     * per document. Only one of email and phone is non-null, chosen by the delivery subtype.
     */
    private fun List<RecipientInviteData>.toInviteActions(): List<InviteAction> {
        return map { recipient ->
            val email = (recipient.deliveryData as? DeliveryMethod.EmailDelivery)?.address
            val phone = (recipient.deliveryData as? DeliveryMethod.SmsDelivery)?.address

            // A null, empty or whitespace-only password such as "  " produces no Authentication
            // object.
            InviteAction(
                email = email,
                phone = phone,
                roleName = recipient.roleName,
                action = recipient.action.type,
                documentId = recipient.documentId,
                declineBySignature = recipient.declineBySignature,
                reasign = recipient.isReasign,
                authentication = recipient.password
                    ?.takeIf { password -> password.isNotBlank() }
                    ?.let { Authentication(password = it) }
            )
        }
    }

    private fun List<RecipientInviteData>.toInviteTypes(): List<InviteType> {
        // Keeps only the first recipient of each role name, so a signer shared across documents
        // gets a single email or SMS. The when needs no else because DeliveryMethod is sealed.
        return distinctBy { it.roleName }
            .map { recipient ->
                when (val delivery = recipient.deliveryData) {
                    is DeliveryMethod.EmailDelivery -> {
                        InviteEmail(
                            email = delivery.address,
                            subject = recipient.subject,
                            message = recipient.message,
                            expirationDays = recipient.expirationDays,
                            reminder = recipient.reminder
                        )
                    }

                    is DeliveryMethod.SmsDelivery -> {
                        InviteSms(
                            phone = delivery.address,
                            expirationDays = recipient.expirationDays,
                            reminder = recipient.reminder
                        )
                    }
                }
            }
    }

    private fun List<RecipientData2>.toRecipientInviteData(
        flow: DefaultInviteFlow
    ): List<RecipientInviteData> {
        // If several signers share a role name, the first match wins. A recipient with no matching
        // signer aborts the whole batch with InviteFailure(roleName).
        return map { recipient ->
            val signer = flow.signers.find { it.roleName == recipient.roleName }
                ?: throw InviteFailure(recipient.roleName)

            val action = if (recipient.isViewer) {
                RecipientAction2.ViewAction
            } else {
                RecipientAction2.SignAction
            }

            // Email takes precedence. Only a blank email falls back to SMS with the signer's
            // phone.
            val delivery = when {
                signer.email.isNotBlank() -> {
                    DeliveryMethod.EmailDelivery(address = signer.email)
                }
                else -> DeliveryMethod.SmsDelivery(address = signer.phone)
            }

            RecipientInviteData(
                step = signer.step + 1,
                roleName = recipient.roleName,
                deliveryData = delivery,
                subject = signer.subject.orEmpty(),
                message = signer.message.orEmpty(),
                expirationDays = signer.expirationDays,
                reminder = signer.reminder,
                declineBySignature = if (recipient.isViewer) {
                    "0"
                } else {
                    signer.declineBySignature
                },
                action = action,
                documentId = recipient.documentId,
                isReasign = if (recipient.isViewer) {
                    "0"
                } else {
                    signer.roleId
                },
                password = if (recipient.isViewer) {
                    null
                } else {
                    signer.password
                }
            )
        }
    }

    fun sendFreeFormInvites(flow: FreeFormInviteFlow): Completable {
        require(flow.entityType is DocumentRef.MultiDocumentRef)
        val entityType = flow.entityType

        val docGroupId = entityType.documentId
        // Each address in toEmails becomes one free-form signer. A null subject or message is sent
        // as an empty string.
        val signers = flow.toEmails.map { DocGroupFreeFormSigner(email = it) }
        val subject = flow.emailSettings.subject.orEmpty()
        val body = flow.emailSettings.msg.orEmpty()
        val expirationDays = DateFormatter.nowSeconds()

        // An empty toEmails list is not checked here. InviteRequestService rejects it before this
        // method is called.
        return api.sendGroupFreeFormInvites(
            docGroupId,
            DocGroupFreeFormInvitesBody(signers, subject, body, expirationDays)
        )
    }

    /**
     * One entry per recipient-document pair, in the flat form used by buildPutBody and its
     * helpers. declineBySignature and isReasign are strings, and "0" marks a viewer.
     */
    private data class RecipientInviteData(
        val step: Int,
        val roleName: String,
        val deliveryData: DeliveryMethod,
        val subject: String,
        val message: String,
        val expirationDays: Int,
        val reminder: Int,
        val declineBySignature: String,
        val action: RecipientAction2,
        val documentId: String,
        val isReasign: String,
        val password: String?
    )

    /**
     * The single address holds either an email or a phone number, and the subclass says which.
     */
    private sealed class DeliveryMethod(
        val address: String
    ) {

        class EmailDelivery(address: String) : DeliveryMethod(address)
        class SmsDelivery(address: String) : DeliveryMethod(address)
    }

    /**
     * type is the value written into InviteAction.action. The capitalised toString is separate and
     * is not used when building the request.
     */
    private sealed class RecipientAction2(
        val type: String
    ) {

        data object SignAction : RecipientAction2("sign") {

            override fun toString(): String = "Sign"
        }

        data object ViewAction : RecipientAction2("view") {

            override fun toString(): String = "View"
        }
    }
}
