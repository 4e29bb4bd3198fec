/*
 * Describes one validation rule: a regex pattern plus description, error message, scope, name and
 * id under snake_case keys; with no defaults, decoding fails if any key is missing.
 */
package storage.entities.document

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.meltadex.storage.entities.document.LocalFieldValidator")
data class LocalFieldValidator(
    @SerialName("regex_expression")
    val regexExpression: String,
    @SerialName("description") val description: String,
    @SerialName("error_message") val errorMessage: String,
    @SerialName("scope") val scope: String,
    @SerialName("name") val name: String,
    @SerialName("id") val id: String,
)
