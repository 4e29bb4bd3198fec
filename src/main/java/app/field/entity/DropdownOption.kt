/*
 * Read contract shared by persistent and temporary dropdown options; created and updated are
 * Longs.
 */
package app.field.entity

interface DropdownOption {
    val id: String
    val value: String
    val created: Long
    val updated: Long
}
