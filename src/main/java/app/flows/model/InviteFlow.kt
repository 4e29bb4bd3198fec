/*
 * Models two ways to start an invitation, each holding a sender email, a document reference and an
 * optional starting template mode. buildRecipientItems begins with the base class's empty list and
 * maps the mode to a provider type through toRoleType. It reads the template id from the mode and
 * appends one argument object. The default flow appends signer-edit arguments positioned by its
 * count of distinct signer steps, and the free-form flow appends document-signer arguments.
 */
package app.flows.model

import app.events.ProviderType
import app.invite.DocumentRef
import app.invite.TemplateMode
import app.media.Resource
import app.routes.invite.DocumentSignerArgs
import app.routes.invite.SignerEditArgs
import app.signers.model.EmailSettings
import app.signers.model.SignerV2
import app.signers.model.Viewer
import com.meltadex.network.body.invites.v2.CCEmailItemBodyV2

sealed class InviteFlow(
    private val onCompletionSettingKey: String,
    senderEmail: String,
    entityType: DocumentRef,
    startingMode: TemplateMode?
) {

    /**
     * These properties are open, and each data class overrides them as constructor properties, so
     * reads inside the subclasses return the subclass values.
     */
    open val entityType: DocumentRef = entityType

    /**
     * Each call returns a new empty list, so every override starts from nothing and appends its
     * own entry.
     */
    open fun buildRecipientItems(): MutableList<Resource.CancelledResource> {
        return ArrayList()
    }

    open val senderEmail: String = senderEmail
    open val startingMode: TemplateMode? = startingMode

    data class DefaultInviteFlow (
        val signers: List<SignerV2>,
        val stepCC: List<CCEmailItemBodyV2>,
        val stepViewers: List<Viewer>,
        val onCompletionSettingKey: String,
        override val senderEmail: String,
        override val entityType: DocumentRef,
        override val startingMode: TemplateMode?,

        )
        : InviteFlow(onCompletionSettingKey, senderEmail, entityType, startingMode) {


        override fun buildRecipientItems(): MutableList<Resource.CancelledResource> {
            val currentList = super.buildRecipientItems()
            // This is null when startingMode is null or matches none of the modes handled by
            // toRoleType.
            val roleType = toRoleType(startingMode)
            // This is null when there is no starting mode or the mode has no template data.
            val templateId = startingMode?.templateData?.value
            // Only the first signer of each step is kept, so the size is the number of distinct steps
            val visitedSteps = HashSet<Int>()
            // Signers on steps 1, 1 and 2 give a position of 2, and an empty signers list gives 0.
            val uniqSigners = signers.filter { visitedSteps.add(it.step) }
            val totalStepCountOrZero = uniqSigners.size

            currentList.add(
                SignerEditArgs(
                    document = roleType,
                    documentId = templateId,
                    position = totalStepCountOrZero,
                    entityType = entityType
                )
            )
            return currentList
        }


    }

    data class FreeFormInviteFlow(
        val toEmails: List<String>,
        val emailSettings: EmailSettings,
        val defaultEmailSettings: EmailSettings,
        val onCompletionSettingKey: String,
        override val senderEmail: String,
        override val entityType: DocumentRef,
        override val startingMode: TemplateMode?,

        ) : InviteFlow(onCompletionSettingKey, senderEmail, entityType, startingMode) {

        /**
         * Role and template id are found the same way as in the default flow, but no step position
         * is computed.
         */
        override fun buildRecipientItems(): MutableList<Resource.CancelledResource> {
            val currentList = super.buildRecipientItems()
            val roleType = toRoleType(startingMode)
            val templateId = startingMode?.templateData?.value
            currentList.add(
                DocumentSignerArgs(
                    document = roleType,
                    entityType = entityType,
                    documentId = templateId
                )
            )
            return currentList
        }
    }

    /**
     * Default and DrataVoIntegration both map to FOLDER; only Editor gives EDITOR.
     */
    protected fun toRoleType(mode: TemplateMode?): ProviderType? =
        when (mode) {
            is TemplateMode.Editor -> ProviderType.EDITOR
            is TemplateMode.Default -> ProviderType.FOLDER
            is TemplateMode.DrataVoIntegration -> ProviderType.FOLDER
            else -> null
        }
}
