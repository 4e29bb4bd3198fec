/*
 * Maps font family display names in JSON to enum constants.
 */
package folder.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class FontModel {
    /**
     * The JSON string must match exactly, including spaces and case, as in "Times New Roman".
     */
    @SerialName("Tahoma") TAHOMA,
    @SerialName("Arial") ARIAL,
    @SerialName("Times New Roman") TIMES_NEW_ROMAN,
    @SerialName("Courier New") COURIER_NEW,
    @SerialName("Comic Sans MS") COMIC_SANS_MS;

    companion object
}
