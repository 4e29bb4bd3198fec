package app.field

import app.field.entity.DropdownOptionTemporaryEntity
import f90.b_2

/**
 * Removes every given dropdown option in one call; takes any number of items.
 */
interface BatchDeleteApi {
    fun deleteAll(vararg items: DropdownOptionTemporaryEntity): b_2
}
