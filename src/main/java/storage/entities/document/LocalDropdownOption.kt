/*
 * Serializable dropdown choice, linked to its enumeration through enumerationId and carrying Long
 * created and updated values.
 */
package storage.entities.document

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A plain class, not a data class, so two instances compare by reference.
 */
@Serializable
@SerialName("com.meltadex.storage.entities.document.LocalDropdownOption")
class LocalDropdownOption(
    val id: String,
    @SerialName("enumeration_id")
    val enumerationId: String,
    val value: String,
    val created: Long,
    val updated: Long,
)
