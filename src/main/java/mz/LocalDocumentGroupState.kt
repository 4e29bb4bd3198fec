/*
 * Group states for stored documents, serialized by kotlinx.serialization under lowercase names
 * such as "pending" and recorded with the qualified serial name shown.
 */
package mz

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.meltadex.storage.entities.LocalDocumentGroupState")
enum class LocalDocumentGroupState {
    @SerialName("completed")
    COMPLETED,

    @SerialName("pending")
    PENDING,

    @SerialName("cancelled")
    CANCELLED,

    @SerialName("declined")
    DECLINED,

    @SerialName("unknown")
    UNKNOWN
}
