/*
 * Three singleton states a UI element can be in: dismissed, shown or pending.
 */
package com.meltadex.screen_invite_signers.invite.other_ui

sealed class OtherUiState {
    object Dismissed : OtherUiState()
    object Shown : OtherUiState()
    object Pending : OtherUiState()
}
