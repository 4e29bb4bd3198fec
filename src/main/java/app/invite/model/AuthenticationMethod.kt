package app.invite.model

/** Authentication methods which can be required to access the document. */
sealed class AuthenticationMethod {

  /** No authentication required to access the document. */
  data object NoAuthentication : AuthenticationMethod() {
    /**
     * Fixed label, so logs and string output show "None" instead of the default data object name.
     */
    override fun toString() = "None"
  }

  /** Password authentication method to access the document. Requires passing the password. */
  data object PasswordAuthentication : AuthenticationMethod() {
    override fun toString() = "Password"
  }

  /** Authentication with a verification code delivered over the given channel. */
  class VerificationCodeAuthentication(
      private val channel: VerificationChannel,
  ) : AuthenticationMethod() {
    /**
     * Channel over which the verification code is delivered to the signer.
     */
    enum class VerificationChannel {
      SMS,
      PHONE_CALL,
    }
  }
}
