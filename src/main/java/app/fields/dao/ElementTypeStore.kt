package app.fields.dao

import app.field.entity.CheckmarkFieldPersistentEntity
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Interface designed for work with [CheckmarkFieldPersistentEntity]
 * */
interface ElementTypeStore {

    /**
     * Fetches entries that matches given preset of ids
     * */
    fun fetch(ids: List<String>): Single<List<CheckmarkFieldPersistentEntity>>

    /**
     * Saves given entity to DB.
     * */
    fun save(entity: CheckmarkFieldPersistentEntity): Completable
}
