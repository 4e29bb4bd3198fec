package app.invite.model

/** Represents a DocumentFieldInvite object */
data class DocumentFieldInvite(
    private val id: String,
    val status: InviteStatus,
    private val isDocumentLocked: Boolean,
    private val authentication: AuthenticationMethod,
    private var canReassign: Boolean,
    private val created: Long,
    private val role: InviteRole,
    private val reminder: String,
    private val updated: Long,
    val expirationTime: Long,
    private val signingInstructions: String?,
    private val requiredPresetSignatureName: String?,
    private val electronicConsent: ElectronicConsent,
    private val fieldInvitePaymentRequest: PaymentStatus,
    val isDeclined: Boolean,
    val hasDraft: Boolean,
    private val deliveryType: InviteChannel,
    private val signerId: String,
    val signerEmail: String,
) {
  /** Information about the Legal contract a user needs to accept, to proceed with the Sign. */
  sealed class ElectronicConsent {
    /** Accepting the Consent is not required in order to proceed with the Sign. */
    data object NotRequired : ElectronicConsent() {
      /**
       * Returns the plain name with no class prefix in logs.
       */
      override fun toString() = "NotRequired"
    }

    /**
     * Accepting the Consent is required in order to proceed with the Sign.
     * @param[status] Contains information whether the Consent has been already accepted or not.
     */
    data class Required(private val status: ConsentStatus) : ElectronicConsent()
  }

  /**
   * Whether the signer has accepted the electronic consent; only an accepted consent carries its
   * id.
   */
  sealed class ConsentStatus {
    data class Accepted(private val consentId: String) : ConsentStatus()

    /**
     * Has no id to keep, so it is a single object with a plain name.
     */
    data object NotAccepted : ConsentStatus() {
      override fun toString(): String {
        return "NotAccepted"
      }
    }
  }

  data class InviteRole(
      private val id: String,
      private val name: String,
  ) {
    /**
     * Writes both id and name, unlike the generated form that would include the class name.
     */
    override fun toString(): String {
      return "Role(id=$id, name=$name)"
    }
  }
}
