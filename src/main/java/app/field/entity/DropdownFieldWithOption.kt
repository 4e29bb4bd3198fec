/*
 * Pairs a DropdownField with one DropdownOption, accepting any implementation of either interface.
 */
package app.field.entity

data class DropdownFieldWithOption(
    val dropdown: DropdownField,
    val option: DropdownOption
)
