package folder.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Enum representing the state of a document group invite
 */
@Serializable
enum class DocumentGroupInviteStateModel {
    @SerialName("canceled")
    CANCELED,

    @SerialName("pending")
    PENDING,

    @SerialName("completed")
    COMPLETED,

    @SerialName("declined")
    DECLINED,

    /**
     * No SerialName, so it holds no wire value; decoding an unlisted state string fails rather
     * than mapping here.
     */
    UNKNOWN,
}
