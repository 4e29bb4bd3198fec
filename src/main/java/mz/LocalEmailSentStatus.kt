/*
 * Delivery status of a sent email, serialized with snake_case keys for the two Long timestamps;
 * status is kept as free text.
 */
package mz

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.meltadex.storage.entities.LocalEmailSentStatus")
data class LocalEmailSentStatus(
    val status: String,
    @SerialName("created_at") val createdAt: Long,
    @SerialName("last_reaction_at")
    val lastReactionAt: Long
)
