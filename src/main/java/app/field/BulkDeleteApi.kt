package app.field

import app.field.entity.RadioItemFieldTemporaryEntity
import f90.b_2

/**
 * Removes every given radio item in one call; takes any number of items.
 */
interface BulkDeleteApi {
    fun deleteAllItems(vararg items: RadioItemFieldTemporaryEntity): b_2
}
