/*
 * Builds a CheckElement whose placement comes from the Check's metadata via ToolAttributes.
 */
package app.document.element

import com.meltadex.network.responses.document.tools.Check

object CheckElementFactory {
fun create(check: Check, name: String) =
    CheckElement(ToolAttributes.factory.fromMetadata(check), name)
}
