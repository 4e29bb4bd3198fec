/*
 * Serializes the request body for creating a document group. groupName is private, so Kotlin
 * callers cannot read it and it only appears as the encoded group_name field.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.meltadex.common.network.services.models.responses.DocGroupCreationBody")
class DocGroupCreationBody(@SerialName("group_name") private val groupName: String)
