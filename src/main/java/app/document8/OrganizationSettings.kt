/*
 * Immutable set of four organization-wide boolean flags about signing, email subjects and editing.
 */
package app.document8

data class OrganizationSettings(
  val shouldAddSignatureStampWithName: Boolean,
  val shouldLogoutOnSigning: Boolean,
  val isEmailSubjectRequired: Boolean,
  val canEditSignedDocument: Boolean
)
