/*
 * A role's id, name and signing order, serialized under snake_case names.
 */
package storage.entities.document

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LocalRole(
    @SerialName("id")
    val id: String,
    @SerialName("signing_order")
    val signingOrder: Int,
    @SerialName("name")
    val name: String,
)
