/*
 * Same pairing as the persistent variant, but using the temporary group and item entities.
 */
package app.field.entity

data class RadioGroupFieldWithItemTemporary(
    val group: RadioGroupFieldTemporaryEntity,
    val item: RadioItemFieldTemporaryEntity
)
