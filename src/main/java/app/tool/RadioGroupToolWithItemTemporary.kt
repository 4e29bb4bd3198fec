/*
 * Group-item pair that accepts only temporary entity types on both sides.
 */
package app.tool

data class RadioGroupToolWithItemTemporary(
    val group: RadioGroupToolTemporaryEntity,
    val item: RadioItemToolTemporaryEntity
)
