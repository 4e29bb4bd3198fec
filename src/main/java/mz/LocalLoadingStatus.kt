/*
 * Whether stored content has been loaded, serialized as "loaded" or "not_loaded".
 */
package mz

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.meltadex.storage.entities.LocalLoadingStatus")
enum class LocalLoadingStatus {
    @SerialName("loaded")
    LOADED,

    @SerialName("not_loaded")
    NOT_LOADED
}
