/*
 * Position, size and state of a radio button on a page, serialized under snake_case names.
 */
package storage.entities.document

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is required when decoding, since none has a default value.
 */
@Serializable
data class LocalRadioButton(
    @SerialName("radio_button_id")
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
    @SerialName("is_selected")
    val isSelected: Boolean,
    @SerialName("value")
    val value: String,
    @SerialName("created")
    val created: Long
)
