/*
 * Holds an email's sent status decoded from JSON, with creation and last-reaction times kept as
 * Long values.
 */
package folder.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * As a data class it gets value-based equals, hashCode and copy; with no defaults, every key is
 * required.
 */
@Serializable
@SerialName("com.meltadex.common.network.services.models.responses.folder.responses.EmailSentStatusModel")
data class EmailSentStatus(
    @SerialName("status")
    val status: String,
    @SerialName("created_at")
    val createdAt: Long,
    @SerialName("last_reaction_at")
    val lastReactionAt: Long
)
