/*
 * Enum of invite password types, read from and written as the JSON strings password and phone.
 */
package folder.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.meltadex.common.network.services.models.responses.folder.responses.InvitePasswordTypeModel")
public enum class InvitePasswordType {
    @SerialName("password")
    PASSWORD,

    @SerialName("phone")
    PHONE
}
