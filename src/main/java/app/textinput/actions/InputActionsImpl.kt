/*
 * Turns invite-screen actions into analytics calls on two trackers. Simple taps map one-to-one to
 * a tracking call. Opening invites and changing mode or signer state first derive an event kind
 * from the flow, the template mode or the state.
 */
package app.textinput.actions

import analytics.InviteAnalyticsEvents
import analytics.InviteMode
import analytics3.AnalyticsEvents
import app.events.ProviderType
import app.events.ShareKind
import app.flows.model.InviteFlow
import app.invite.TemplateMode
import invite.signers.ui.InviteSignersState

internal class InputActionsImpl(
    private val commandRouter: AnalyticsEvents,
    private val fieldModeStore: InviteAnalyticsEvents
) : InputActions {

    override fun openQuickInvite(isFieldInvite: Boolean) {
        // A true flag is reported as a field invite and false as free form.
        val event = if (isFieldInvite)
            InviteMode.FIELD_INVITE
        else
            InviteMode.FREE_FORM

        fieldModeStore.trackQuickInviteOpened(event)
    }

    override fun onConfigureTapped() {
        fieldModeStore.trackQuickInviteConfigureTapped()
    }

    override fun onQuickInviteIntention() {
        fieldModeStore.trackQuickInviteIntention()
    }

    override fun onSendTapped() {
        fieldModeStore.trackSendTapped()
    }

    override fun onRecipientSettingsTapped() {
        fieldModeStore.trackRecipientSettingsTapped()
    }

    /**
     * One open can log up to three events: the share kind, a self-invite, and entry from the
     * editor. Template data decides between the template and document kinds, so an Editor mode
     * without template data still logs the document kinds.
     */
    override fun onInvitesOpened(flow: InviteFlow, mode: TemplateMode?) {
        if (mode?.templateData != null)
            applyEditorState(flow)
        else
            applyDialogState(flow)

        if (flow is InviteFlow.DefaultInviteFlow) {
            // The open counts as a self-invite when any signer's email equals the sender email;
            // the search stops at the first match, so at most one such event is logged.
            val asSelfSigner = flow.signers.find { it.email == flow.senderEmail }

            if (asSelfSigner != null) {
                commandRouter.trackInvite(ShareKind.AsSelfInvite())
            }
        }

        if (mode is TemplateMode.Editor) {
            commandRouter.trackInviteScreenEnteredFromEditor()
        }
    }

    override fun onModeChanged(mode: TemplateMode?) {
        // A null mode, or any mode not listed, is reported as FOLDER, the same as Default.
        val type = when (mode) {
            is TemplateMode.Default -> ProviderType.FOLDER
            is TemplateMode.Editor -> ProviderType.EDITOR
            is TemplateMode.DrataVoIntegration -> ProviderType.DRATAVO_INTEGRATION
            else -> ProviderType.FOLDER
        }

        commandRouter.trackInviteScreenEntered(type)
    }

    override fun onAddStepTapped() {
        fieldModeStore.trackAddStepTapped()
    }

    override fun onViewerTapped() {
        fieldModeStore.trackViewerTapped()
    }

    override fun onCcTapped() {
        fieldModeStore.trackCcTapped()
    }

    override fun onSettingsTapped() {
        fieldModeStore.trackSettingsTapped()
    }

    override fun onStateChanged(state: InviteSignersState) {
        // The when is used as a value, so it must cover every state, and a new state type needs
        // its own branch here.
        val mode = when (state) {
            is InviteSignersState.Default -> InviteMode.FIELD_INVITE
            is InviteSignersState.FreeForm -> InviteMode.FREE_FORM
        }

        fieldModeStore.trackInvitesOpened(mode)
    }

    /**
     * A flow that is neither default nor free form logs no share kind, here or in the editor
     * variant.
     */
    private fun applyDialogState(flow: InviteFlow) {
        if (flow is InviteFlow.DefaultInviteFlow) {
            commandRouter.trackInvite(ShareKind.DocWithFields())
        }

        if (flow is InviteFlow.FreeFormInviteFlow) {
            commandRouter.trackInvite(ShareKind.DocNoFields())
        }
    }

    private fun applyEditorState(flow: InviteFlow) {
        if (flow is InviteFlow.DefaultInviteFlow) {
            commandRouter.trackInvite(ShareKind.TemplateWithFields())
        }

        if (flow is InviteFlow.FreeFormInviteFlow) {
            commandRouter.trackInvite(ShareKind.TemplateNoFields())
        }
    }
}
