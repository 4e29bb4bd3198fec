package folder.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Email group with an optional id and name.
 */
@Serializable
data class EmailGroupModel(
    @SerialName("id")
    val id: String? = null,

    @SerialName("name")
    val name: String? = null,
)
