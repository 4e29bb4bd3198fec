/*
 * Selects whether the signer row's extra action is hidden or styled as primary or secondary.
 */
package com.meltadex.screen_invite_signers.invite.other_ui

sealed class ExtraAction {
    object PrimaryAction : ExtraAction()
    object HiddenAction : ExtraAction()
    object SecondaryAction : ExtraAction()
}
