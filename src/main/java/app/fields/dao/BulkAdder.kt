package app.fields.dao

import app.field.entity.DropdownOptionPersistentEntity
import f90.b_2

/**
 * Interface designed for adding [DropdownOptionPersistentEntity] items in one call.
 */
interface BulkAdder {

    fun add(vararg entities: DropdownOptionPersistentEntity): b_2
}
