/*
 * Lists invite states; each constant is serialized as its lowercase @SerialName string, so
 * renaming a constant leaves stored values readable.
 */
package storage.entities.document

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.meltadex.storage.entities.document.LocalBelneZoStatus")
enum class LocalFieldInviteStatus {
    @SerialName("created")
    CREATED,

    @SerialName("pending")
    PENDING,

    @SerialName("completed")
    COMPLETED,

    @SerialName("other")
    OTHER,
}
