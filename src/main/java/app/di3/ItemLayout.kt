package app.di3

import com.meltadex.android.R

/**
 * Layout resources of the invite screens.
 */
object ItemLayout {
    @JvmField val stepItem = R.layout.item_invite_signer_step
    @JvmField val stepEmptyItem = R.layout.item_invite_signer_add_step_stub
    @JvmField val SIGNER = R.layout.item_invite_signer_signer
    @JvmField val signerItem = R.layout.item_signer_selection
    @JvmField val signerSelectionSheet = R.layout.sheet_signer_selection
    @JvmField val freeformInvite = R.layout.fragment_freeform_invite
    @JvmField val quick_invite_role_item = R.layout.item_quick_invite_role
    @JvmField val fragment_default_invite = R.layout.fragment_default_invite
    @JvmField val inviteSignersActivity = R.layout.activity_invite_signers
}
