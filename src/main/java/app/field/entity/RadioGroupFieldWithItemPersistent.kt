/*
 * Pairs a stored radio group entity with a stored radio item entity.
 */
package app.field.entity

data class RadioGroupFieldWithItemPersistent(
    val group: RadioGroupFieldPersistentEntity,
    val item: RadioItemFieldPersistentEntity,
)
