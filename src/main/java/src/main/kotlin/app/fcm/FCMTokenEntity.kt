/*
 * Holds a stored token; id defaults to 0 when omitted.
 */
package app.fcm

data class FCMTokenEntity(
    val id: Int = 0,
    val token: String
) {
    companion object
}
