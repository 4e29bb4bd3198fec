package folder.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A signature placed on a document ("signatures"); only its id is read here.
 */
@Serializable
data class SignatureToolModel(
    @SerialName("id") val id: String,
)
