/*
 * Models a label on an entity decoded from JSON, where the label_name key fills the property
 * called name.
 */
package folder.responses

import folder.models.BooleanWrapper
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * is_system goes through BooleanWrapper's serializer, so its JSON form is whatever that serializer
 * accepts, while updated stays a raw Long.
 */
@Serializable
@SerialName("com.meltadex.common.network.services.models.responses.folder.responses.EntityLabelModel")
data class EntityLabel(
    @SerialName("label_name")
    val name: String,
    @SerialName("is_system")
    @Serializable(with = BooleanWrapper.BooleanWrapperSerializer::class)
    val isSystem: BooleanWrapper,
    @SerialName("updated")
    val updated: Long
)
