/*
 * Holds one radio button's placement and state as a serializable data class, with page number, x,
 * y, width and height kept as integers under snake_case keys.
 */
package storage.entities.document

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.example.storage.entities.document.RadioButton")
data class RadioButton(
    @SerialName("radio_id") val radioId: String,
    @SerialName("created") val created: Long,
    @SerialName("page_number") val pageNumber: Int,
    @SerialName("x") val x: Int,
    @SerialName("y") val y: Int,
    @SerialName("width") val width: Int,
    @SerialName("height") val height: Int,
    @SerialName("is_checked") val isChecked: Boolean,
    @SerialName("value") val value: String,
){
    /**
     * Empty companion serves as a receiver for extensions.
     */
    companion object
}
