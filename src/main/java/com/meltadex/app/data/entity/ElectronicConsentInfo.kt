/*
 * Holds electronic consent details for a document as nullable mutable strings. containsConsentInfo
 * requires the id, text and status to be non-empty, and consentStatus reads the status string as a
 * Boolean.
 */
package com.meltadex.app.data.entity

data class ElectronicConsentInfo(
    var electronicConsentId: String? = null,
    var fieldInviteId: String? = null,
    var electronicConsentText: String? = null,
    var electronicConsentStatus: String? = null,
) {
    companion object {
        private const val ID = "electronic_consent_id"
        private const val FIELD_INVITE_ID = "field_invite_consent_id"
        private const val TEXT = "electronic_consent_text"
        private const val STATUS = "electronic_consent_status"
    }

    /**
     * fieldInviteId is not checked, so info without it can still count as complete.
     */
    fun containsConsentInfo(): Boolean {
        return !electronicConsentId.isNullOrEmpty() &&
            !electronicConsentText.isNullOrEmpty() &&
            !electronicConsentStatus.isNullOrEmpty()
    }

    /**
     * Only "true" in any letter case gives true; null or any other text gives false.
     */
    val consentStatus: Boolean
        get() = electronicConsentStatus?.toBoolean() == true
}
