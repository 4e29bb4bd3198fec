/*
 * Holds electronic consent fields as nullable mutable properties and derives whether the consent
 * data is complete and what its status flag is.
 */
package com.dratavo.signnownew.data.entity

data class ElectronicConsentInfo(
    var electronicConsentId: String? = null,
    var fieldInviteId: String? = null,
    var electronicConsentText: String? = null,
    var electronicConsentStatus: String? = null
) {

    companion object {
        private const val ID = "electronic_consent_id"
        private const val FIELD_INVITE_ID = "field_invite_consent_id"
        private const val TEXT = "electronic_consent_text"
        private const val STATUS = "electronic_consent_status"
    }

    fun containsConsentInfo(): Boolean {
        // Returns true only when the id, text and status are all non-empty. fieldInviteId is not
        // checked.
        return !electronicConsentId.isNullOrEmpty() &&
                !electronicConsentText.isNullOrEmpty() &&
                !electronicConsentStatus.isNullOrEmpty()
    }

    val consentStatus: Boolean
        get() = electronicConsentStatus?.toBoolean() ?: false
}
