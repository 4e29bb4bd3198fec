/*
 * Validates a quick-invite state by sending it to one of two validators, chosen by the state's
 * kind, and wraps either outcome in one ValidationResult.
 */
package com.meltadex.screen_invite_signers.quick_invite

import belnezo.FieldInviteScreenState
import belnezo.QuickInviteState
import belnezo.FreeFormScreenState
import belnezo.isFreeFormScreenState

internal class ScreenStateValidator {

    private val freeFormMapper = QuickInviteValidator()
    private val contactMapper = RecipientsValidator()

    /**
     * Free-form states go to contactMapper; any other state is cast to FieldInviteScreenState and
     * goes to freeFormMapper.
     */
    fun validate(state: QuickInviteState): ValidationResult {
        return if (state.isFreeFormScreenState()) {
            contactMapper.validate(state as FreeFormScreenState).run {
                ValidationResult(
                    isValid = isValid,
                    screenState = this.screenState,
                )
            }
        } else {
            freeFormMapper.validate(state as FieldInviteScreenState).run {
                ValidationResult(
                    isValid = isValid,
                    screenState = this.state,
                )
            }
        }
    }

    /**
     * Gives both outcomes one shape, since the two validators expose the checked state as
     * screenState and state respectively.
     */
    data class ValidationResult(
        val isValid: Boolean,
        val screenState: QuickInviteState
    )

}
