/*
 * Immutable payment request giving merchant, currency, amount kind and a field name.
 */
package app.document8

data class PaymentRequest(
  val merchantId: String,
  val currency: String,
  val type: AmountType,
  val fieldName: String
) {
  enum class AmountType {
    FIXED_AMOUNT,
    CALCULATED_AMOUNT
  }
}
