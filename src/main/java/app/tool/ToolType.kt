/*
 * Lists the five kinds of tool a ToolEntity's type can hold.
 */
package app.tool

enum class ToolType {
    SIGN, ATTACHMENT, TEXT, CHECKMARK, RADIOGROUP
}
