/*
 * Group-item pair that accepts only persistent entity types on both sides.
 */
package app.tool

data class RadioGroupToolWithItemPersistent(
    val group: RadioGroupToolPersistentEntity,
    val item: RadioItemToolPersistentEntity
)
