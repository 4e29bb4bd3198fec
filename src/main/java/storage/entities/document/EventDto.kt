package storage.entities.document

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A tag of a stored document: its type and its name, under the same keys as the server's tag.
 */
@Serializable
@SerialName("com.meltadex.storage.entities.document.EventDto")
data class EventDto(
    @SerialName("type")
    val type: String,
    @SerialName("name")
    val name: String
)
