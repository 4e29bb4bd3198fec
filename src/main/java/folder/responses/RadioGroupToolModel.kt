package folder.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A radio button group placed on a document ("radiobuttons"); only its id is read here.
 */
@Serializable
data class RadioGroupToolModel(
    @SerialName("id") val id: String,
)
