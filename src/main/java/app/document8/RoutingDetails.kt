/*
 * Immutable routing record with cc emails, cc steps, role data entries and an optional payment
 * request; updated may also be null.
 */
package app.document8

data class RoutingDetails(
  val id: String,
  val created: Long,
  val updated: Long?,
  val ccRecipientEmails: List<String>,
  val ccSteps: List<CCStep>,
  val data: List<Data>,
  val paymentRequest: PaymentRequest?
) {
  /**
   * inviterRole is the only parameter here with a default, null, so callers may leave it out.
   */
  data class Data(
    val defaultEmail: String,
    val inviterRole: Boolean? = null,
    val name: String,
    val roleId: String,
    val signingOrder: Int
  )

  /**
   * One cc recipient tied to a step number, with its own subject and message.
   */
  data class CCStep(
    val email: String,
    val step: Int,
    val name: String,
    val subject: String,
    val message: String
  )
}
