package folder.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Model representing the status of an invite for a document group
 */
@Serializable
enum class DocumentGroupInviteStatusModel {
    /**
     * The wire value "fulfilled" decodes to COMPLETED; the enum name does not match the JSON
     * string.
     */
    @SerialName("fulfilled")
    COMPLETED,

    @SerialName("pending")
    PENDING,

    /**
     * Default status for invites whose JSON omits the status field.
     */
    OTHER,
}
