/*
 * Builds a RadioElement from a RadioButton, passing its name and radios with attributes from its
 * metadata.
 */
package app.document.element

import com.meltadex.network.responses.document.tools.RadioButton

object RadioElementFactory {
fun create(button: RadioButton, name: String) =
    RadioElement(ToolAttributes.factory.fromMetadata(button), button.name, button.radio, name)
}
