/*
 * Checkbox field model that carries only its shared tool attributes.
 */
package app.selvavan.fields

import app.document.element.ToolAttributes

data class Check(
    val attrs: ToolAttributes
)
