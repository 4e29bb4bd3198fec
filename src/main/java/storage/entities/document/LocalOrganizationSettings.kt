/*
 * Organization-level boolean switches, mapped by kotlinx.serialization to snake_case keys.
 */
package storage.entities.document

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With no defaults, decoding fails if any of the four keys is missing.
 */
@Serializable
data class LocalOrganizationSettings(
    @SerialName("should_add_signature_stamp_with_name")
    val shouldAddSignatureStampWithName: Boolean,
    @SerialName("should_logout_on_signing")
    val shouldLogoutOnSigning: Boolean,
    @SerialName("is_email_subject_required")
    val isEmailSubjectRequired: Boolean,
    @SerialName("can_edit_signed_document")
    val canEditSignedDocument: Boolean
)
