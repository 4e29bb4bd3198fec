/*
 * Serializable value holder that carries everything a document-group authentication step needs as
 * one object.
 */
package app.document.merge

import app.invite.steps2.AuthType
import java.io.Serializable

data class MergeDocGroupAuthData(
    val authType: AuthType,
    val docGroupId: String,
    val stepId: String,
    val senderName: String,
    val docName: String,
    val docIds: List<String>,
    val isGuestUser: Boolean
) : Serializable
