/*
 * Holds one role decoded from JSON, where unique_id fills id. With default Json settings, all
 * three keys are required.
 */
package folder.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.meltadex.common.network.services.models.responses.folder.responses.RoleModel")
data class RoleModel(
    @SerialName("unique_id") val id: String,
    @SerialName("signing_order") val signingOrder: Int,
    @SerialName("name") val name: String
)
