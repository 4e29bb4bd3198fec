/*
 * Radio group field model: tool attributes, an optional label and its radios.
 */
package app.selvavan.fields

import app.document.element.ToolAttributes
import com.meltadex.network.responses.document.fields.Radio

data class RadioGroup(
    val attrs: ToolAttributes,
    val label: String?,
    val radios: List<Radio>
)
