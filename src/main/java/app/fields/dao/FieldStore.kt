package app.fields.dao

import app.field.entity.DropdownFieldPersistentEntity
import app.field.entity.DropdownFieldWithOptionPersistent
import f90.b_2
import f90.z

/**
 * Interface designed for work with [DropdownFieldWithOptionPersistent]
 */
interface FieldStore {

    /**
     * Fetches entries that matches given preset of ids
     */
    fun fetch(ids: List<String>): z<List<DropdownFieldWithOptionPersistent>>

    /**
     * Saves given entity to DB.
     */
    fun save(entity: DropdownFieldPersistentEntity): b_2
}
