/*
 * Serializable description of one radio button placed on a page. It maps snake_case JSON keys to
 * the button's id, page number, position and size, selection state, value and creation time. The
 * selection state is held as a BooleanWrapper rather than a plain Boolean.
 */
package folder.responses

import folder.models.BooleanWrapper
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.meltadex.common.network.services.models.responses.folder.responses.RadioButtonModel")
data class RadioButtonModel(
    @SerialName("radio_id")
    val radioButtonId: String,
    @SerialName("page_number")
    val pageNumber: Int,
    @SerialName("x")
    val x: Int,
    @SerialName("y")
    val y: Int,
    @SerialName("width")
    val width: Int,
    @SerialName("height")
    val height: Int,
    @SerialName("checked")
    val isSelected: BooleanWrapper,
    @SerialName("value")
    val value: String,
    @SerialName("created")
    val created: Long,
)
