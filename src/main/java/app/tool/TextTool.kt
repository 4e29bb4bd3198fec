/*
 * Contract for a text tool's style, validator, value and optional timestamp.
 */
package app.tool

import rg.TextStyle

interface TextTool {
    val toolId: String
    val fontAttr: TextStyle
    val validatorId: String
    val value: String
    val timestamp: Long?
    val isDateLocked: Boolean
}
