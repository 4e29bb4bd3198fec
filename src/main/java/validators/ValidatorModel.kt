/*
 * Serializable description of one validator, carrying a regex together with its metadata and error
 * text.
 */
package validators

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.meltadex.common.network.services.models.responses.validators.ValidatorModel")
data class ValidatorModel(
    val id: String?,
    val name: String?,
    @SerialName("regex_expression") val regexExpression: String = "",
    val description: String = "",
    val category: String = "",
    val scope: String = "",
    @SerialName("error_message") val errorMessage: String = "",
)
