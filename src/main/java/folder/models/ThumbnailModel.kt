/*
 * Serializable holder for thumbnail strings at small, medium and large sizes.
 */
package folder.models

import kotlinx.serialization.Serializable

@Serializable
data class ThumbnailModel(
    val small: String,
    val medium: String,
    val large: String
)
