/*
 * Holds an email change request's id with its optional state and requested address.
 */
package emailchange2

data class EmailChangeData(
    val state: EmailChangeState?,
    val requestedEmail: String?,
    val requestId: String,
)
