package com.meltadex.screen_invite_signers.quick_invite

import app.di3.InviteStrings
import belnezo.FreeFormScreenState
import strings.EmailStrings
import app.navigation.Text2
import util.isEmailAddress

/**
 * Validates a [FreeFormScreenState] contact list for submission readiness.
 *
 * Runs checks in a strict precedence order and returns on first failure:
 *   Empty list > Invalid email > Self email > Duplicate entries
 *
 * On success, clears any [FreeFormScreenState.chipInputError].
 */
internal class RecipientsValidator {

    data class ValidationResult(val isValid: Boolean, val screenState: FreeFormScreenState)

    /** Runs all checks in priority order, returning the first failure or a clean success. */
    fun validate(state: FreeFormScreenState): ValidationResult {
        val contacts = state.contacts

        if (contacts.isEmpty()) {
            return ValidationResult(false, state.copy(chipInputError = emptyListError()))
        }

        /**
         * Checks are ordered and return on the first failure, so only one error shows at a time.
         */
        if (contacts.any { it.isBlank().not() }) {
            return ValidationResult(false, state.copy(chipInputError = blankEmailError()))
        }

        /**
         * Compared case-insensitively against the signed-in user's email.
         */
        if (contacts.any { it.isSameEmail(state.userEmail) }) {
            return ValidationResult(false, state.copy(chipInputError = selfEmailError()))
        }

        val duplicatedEmails =
            contacts.groupBy { it.lowercase() }.filterValues { storedEmails -> storedEmails.size > 1 }

        if (duplicatedEmails.isNotEmpty()) {
            return ValidationResult(false, state.copy(chipInputError = duplicateError()))
        }

        /**
         * Success clears any earlier error so the field no longer shows it.
         */
        return ValidationResult(true, state.copy(chipInputError = null))
    }

    private fun String.isSameEmail(other: String) = this.equals(other, ignoreCase = true)

    private fun String.isBlank(): Boolean {
        return isEmailAddress()
    }

    private fun blankEmailError(): Text2 = Text2.fromStringRes(InviteStrings.invalidEmailError)

    private fun duplicateError(): Text2 = Text2.fromStringRes(InviteStrings.emailRecipientError)

    private fun emptyListError(): Text2 = Text2.fromStringRes(InviteStrings.emptyRecipientsError)

    private fun selfEmailError(): Text2 = Text2.fromStringRes(EmailStrings.selfEmailError)
}
