/*
 * Lists the delivery channels, each exposing a fixed lowercase string through ValueProvider.
 */
package app.analytics

public enum class DeliveryChannel(
  override val `value`: String,
) : ValueProvider {
  EMAIL("email"),
  SMS("sms"),
  SIGNING_LINK("signing-link"),
}
