/*
 * Decides whether role rows can be submitted. Each row's contact must be non-blank and must match
 * the format of its delivery type. Only when every row passes are contacts compared for
 * duplicates, ignoring case and surrounding whitespace. Each pass edits a mutable copy of the
 * roles list, replacing flagged rows with copies that carry a Text2 error. It returns the state
 * with that list.
 */
package com.meltadex.screen_invite_signers.quick_invite

import app.signing.role.DeliveryType2 as DeliveryType
import belnezo.FieldInviteRolesData
import belnezo.FieldInviteScreenState
import app.di3.InviteStrings
import app.navigation.Text2
import util.isEmailAddress
import app.media.ValidationPatterns
import java.util.regex.Pattern

/**
 * Validates a [FieldInviteScreenState] (role/signer pair list) for submission readiness.
 *
 * [validate] first marks invalid rows, then marks duplicated recipients, and returns
 * a [ValidationResult] containing the updated state.
 */
internal class QuickInviteValidator {

    /**
     * isValid false means state holds the flagged rows to show. When isValid is true, the roles
     * are unchanged.
     */
    data class ValidationResult(val isValid: Boolean, val state: FieldInviteScreenState)

    /**
     * Compiled once on first use. It is applied only to SMS contacts in isValidItem.
     */
    private val emailPattern: Pattern by lazy { Pattern.compile(ValidationPatterns.phonePattern) }

    fun validate(state: FieldInviteScreenState): ValidationResult {
        // On a format failure the result returns early, so duplicates are not reported until every
        // row is well formed.
        val itemsValid = validateItems(state)
        if (!itemsValid.isValid) {
            return itemsValid
        }
        return markDuplicates(state)
    }

    /**
     * Marks every invalid row with its own error
     */
    private fun validateItems(
        state: FieldInviteScreenState,
    ): ValidationResult {
        val roles = state.roles.toMutableList()
        var allValid = true

        roles.forEachIndexed { index, item ->
            when {
                // Whitespace-only contacts count as blank and get the empty-recipient message
                // instead of a format error. Rows that pass both checks keep whatever
                // validationError they already had.
                item.contact.isBlank() -> {
                    roles[index] = item.copy(validationError = emptyMessageFor(item.deliveryType))
                    allValid = false
                }

                !isValidItem(item) -> {
                    roles[index] = item.copy(validationError = validationErrorFor(item))
                    allValid = false
                }
            }
        }

        return ValidationResult(isValid = allValid, state = state.copy(roles = roles))
    }

    /**
     * Finds the same recipient entered against multiple roles and marks each duplicated role
     * with the duplicate-recipient error for its delivery type.
     */
    private fun markDuplicates(
        state: FieldInviteScreenState,
    ): ValidationResult {
        val roles = state.roles.toMutableList()
        var allValid = true
        val duplicatedByContact = roles
            .groupBy { it.contact.trim().lowercase() }
            .filterValues { it.size > 1 }

        duplicatedByContact.forEach { (_, rolesData) ->
            rolesData.forEach { item ->
                allValid = false
                // Rows are found by roleId, so if two rows share a roleId, only the first one is
                // replaced.
                val index = roles.indexOfFirst { it.roleId == item.roleId }
                if (index != -1) {
                    roles[index] = item.copy(validationError = invalidMessageFor(item.deliveryType))
                }
            }
        }

        return ValidationResult(isValid = allValid, state = state.copy(roles = roles))
    }

    // Checks the trimmed contact against the format of its delivery type
    private fun isValidItem(item: FieldInviteRolesData): Boolean {
        val contact = item.contact.trim()
        return when (item.deliveryType) {
            DeliveryType.EMAIL -> contact.isEmailAddress()
            // SMS contacts need both the "+1" prefix and a full match of emailPattern; the prefix
            // alone fails.
            DeliveryType.SMS -> contact.startsWith("+1") &&
                emailPattern.matcher(contact).matches()
        }
    }

    /**
     * For SMS, the untrimmed contact picks the message. "+1555" gets the US-phone error, while
     * "555" gets the general phone error.
     */
    private fun validationErrorFor(item: FieldInviteRolesData): Text2 = when (item.deliveryType) {
        DeliveryType.EMAIL -> Text2.fromStringRes(InviteStrings.invalidEmailError)
        DeliveryType.SMS -> Text2.fromStringRes(
            if (item.contact.startsWith("+1")) {
                InviteStrings.invalidUsPhoneError
            } else {
                InviteStrings.invalidPhoneError
            },
        )
    }

    private fun emptyMessageFor(deliveryType: DeliveryType): Text2 = when (deliveryType) {
        DeliveryType.EMAIL -> Text2.fromStringRes(InviteStrings.emptyRecipientsError)
        DeliveryType.SMS -> Text2.fromStringRes(InviteStrings.emptySmsRecipientsError)
    }

    /**
     * Called only from markDuplicates, so these texts are the duplicate-recipient errors.
     */
    private fun invalidMessageFor(deliveryType: DeliveryType): Text2 = when (deliveryType) {
        DeliveryType.EMAIL -> Text2.fromStringRes(InviteStrings.emailRecipientError)
        DeliveryType.SMS -> Text2.fromStringRes(InviteStrings.smsRecipientError)
    }
}
