/*
 * Serializable label with a name, a system flag stored under "is_system", and an updated value
 * stored as a Long.
 */
package mz

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.meltadex.storage.entities.LocalEntityLabel")
data class LocalEntityLabel(
    val name: String,

    @SerialName("is_system")
    val isSystem: Boolean,
    val updated: Long,
)
