/*
 * Typed pairing of a persistent dropdown field with one persistent option.
 */
package app.field.entity

data class DropdownFieldWithOptionPersistent(
    val dropdown: DropdownFieldPersistentEntity,
    val option: DropdownOptionPersistentEntity
)
