package app.fields.dao

import app.field.entity.DropdownFieldPersistentEntity
import app.field.entity.DropdownFieldWithOptionPersistent
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Interface designed for work with [DropdownFieldWithOptionPersistent]
 */
interface FieldStore {

    /**
     * Fetches entries that matches given preset of ids
     */
    fun fetch(ids: List<String>): Single<List<DropdownFieldWithOptionPersistent>>

    /**
     * Saves given entity to DB.
     */
    fun save(entity: DropdownFieldPersistentEntity): Completable
}
