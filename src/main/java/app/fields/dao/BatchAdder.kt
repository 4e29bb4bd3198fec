package app.fields.dao

import app.field.entity.RadioItemFieldPersistentEntity
import f90.b_2

/**
 * Interface designed for adding [RadioItemFieldPersistentEntity] items in one call.
 */
interface BatchAdder {

    fun add(vararg entities: RadioItemFieldPersistentEntity): b_2
}
