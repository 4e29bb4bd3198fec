/*
 * Holds one consent record: its text, acceptance flag and linked ids.
 */
package app.docstore

public data class ElectronicConsent(
  public val documentId: String,
  public val consentId: String,
  public val fieldInviteId: String,
  public val consentText: String,
  public val isAccepted: Boolean,
)
