/*
 * Declares adding any number of dropdown option entities as one Completable.
 */
package app.fields.dao

import app.field.entity.DropdownOptionPersistentEntity
import io.reactivex.Completable

interface BulkAdder {

    fun add(vararg entities: DropdownOptionPersistentEntity): Completable
}
