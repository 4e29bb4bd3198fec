/*
 * Typed pairing of a temporary dropdown field with one temporary option.
 */
package app.field.entity

data class DropdownFieldWithOptionTemporary(
    val dropdown: DropdownFieldTemporaryEntity,
    val option: DropdownOptionTemporaryEntity
)
