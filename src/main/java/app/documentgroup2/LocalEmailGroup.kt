/*
 * Holds an optional id and name for an email group; both default to null, so either key may be
 * absent when decoded.
 */
package app.documentgroup2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.meltadex.storage.entities.document_group.LocalEmailGroup")
data class LocalEmailGroup(
    val id: String? = null,
    val name: String? = null,
)
