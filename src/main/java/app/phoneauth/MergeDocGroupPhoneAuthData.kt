/*
 * Serializable payload carrying the step, sender, document name and group ids.
 */
package app.phoneauth

import java.io.Serializable

data class MergeDocGroupPhoneAuthData(val stepId: String, val senderName: String, val docName: String,
                                      val docGroupId: String) : Serializable
