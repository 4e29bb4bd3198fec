/*
 * Shared contract for a radio group: its tool id and name.
 */
package app.tool

interface RadioGroupTool {
    val toolId: String
    val name: String
}
