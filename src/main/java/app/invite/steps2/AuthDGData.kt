/*
 * Serializable bundle of the auth type, document group, optional step and sender name.
 */
package app.invite.steps2

import java.io.Serializable

data class AuthDGData(
    val authType: AuthType,
    val docGroupId: String,
    val stepId: String?,
    val senderName: String
) : Serializable
