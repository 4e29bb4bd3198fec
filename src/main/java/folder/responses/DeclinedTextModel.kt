/*
 * Wraps a single text string read from and written to the JSON key declined_text.
 */
package folder.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeclinedTextModel (
    @SerialName("declined_text") val text:String,
)
