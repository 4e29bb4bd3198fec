/*
 * Lists the signing modes, each exposing a fixed hyphenated string through ValueProvider.
 */
package app.analytics

public enum class SigningMode(
  override val `value`: String,
) : ValueProvider {
  IN_PERSON("in-person"),
  KIOSK("kiosk"),
  BY_INVITE("by-invite"),
}
