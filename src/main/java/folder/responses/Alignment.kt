/*
 * Left, center or right alignment, which kotlinx.serialization reads and writes as the lowercase
 * strings left, center and right.
 */
package folder.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.meltadex.common.network.services.models.responses.folder.responses.AlignmentModel")
enum class Alignment {
    @SerialName("left") LEFT,
    @SerialName("center") CENTER,
    @SerialName("right") RIGHT
}
