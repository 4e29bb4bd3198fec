/*
 * Holds an optional invite id decoded from JSON.
 */
package folder.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing id key decodes to null.
 */
@Serializable
@SerialName("com.meltadex.common.network.services.models.responses.folder.responses.FreeformInviteIdWrapper")
public data class FreeformInviteIdWrapper(
    @SerialName("id")
    val id: String? = null
)
