/*
 * Holds the account and app details used in the feedback email body.
 */
package support

data class SupportData(
    val isUserSubscribe: Boolean,
    val versionName: String,
    val userEmail: String,
    val userCreated: Long,
    val userActive: String
)
