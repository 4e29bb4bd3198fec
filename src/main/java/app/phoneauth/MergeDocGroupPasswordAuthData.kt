/*
 * Serializable bundle payload holding what the password screen needs to verify a step and open
 * documents.
 */
package app.phoneauth

import app.invite.steps2.AuthType
import java.io.Serializable

data class MergeDocGroupPasswordAuthData(val stepId: String,
                                         val authType: AuthType, val docGroupId: String,
                                         val docIds: List<String>, val isGuestUser: Boolean) : Serializable
