/*
 * Holds one organization setting as a name and value pair, both strings.
 */
package folder.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both keys are required when decoding.
 */
@Serializable
@SerialName("com.meltadex.common.network.services.models.responses.folder.responses.OrganizationSettingModel")
data class OrganizationSetting(

    @SerialName("setting")
    val setting: String,

    @SerialName("value")
    val value: String
)
