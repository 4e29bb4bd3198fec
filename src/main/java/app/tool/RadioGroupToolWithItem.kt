/*
 * Pairs one radio group with one radio item through the interface types.
 */
package app.tool

data class RadioGroupToolWithItem(
    val group: RadioGroupTool,
    val item: RadioItemTool
)
