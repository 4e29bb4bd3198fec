/*
 * Lists the invite-screen user actions that get reported, from quick-invite toggles and taps to
 * flow, mode and signer-state changes.
 */
package app.textinput.actions

import app.flows.model.InviteFlow
import app.invite.TemplateMode
import invite.signers.ui.InviteSignersState

interface InputActions {

    fun openQuickInvite(isFieldInvite: Boolean)

    fun onConfigureTapped()

    fun onQuickInviteIntention()

    fun onSendTapped()

    fun onRecipientSettingsTapped()

    fun onInvitesOpened(flow: InviteFlow, mode: TemplateMode?)

    fun onModeChanged(mode: TemplateMode?)

    fun onAddStepTapped()

    fun onViewerTapped()

    fun onCcTapped()

    fun onSettingsTapped()

    fun onStateChanged(state: InviteSignersState)
}
