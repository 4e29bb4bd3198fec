package folder.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Data model for an item in an enumeration list
 */
@Serializable
data class DropdownItem(
    @SerialName("id")
    val id: String,

    @SerialName("enumeration_id")
    val enumerationId: String,

    @SerialName("data")
    val data: String,

    @SerialName("created")
    val created: Long,

    @SerialName("updated")
    val updated: Long,
)
