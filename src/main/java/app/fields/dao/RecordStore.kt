package app.fields.dao

import app.field.entity.FieldEntityPersistent
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Interface for storing FieldEntityPersistent
 * */
interface RecordStore {

    /**
     * Removes specified list of items from database
     * */
    fun remove(ids: List<String>): Completable

    /**
     * Removes all items from database
     * */
    fun clear(): Completable

    /**
     * Fetch entries that match given id
     * */
    fun fetch(id: String): Single<List<FieldEntityPersistent>>

    /**
     *  Verifies if given list of ids exist in database
     * */
    fun exists(ids: List<String>): Single<Boolean>

    /**
     * Saves given entities to DB.
     * */
    fun save(vararg entities: FieldEntityPersistent): Completable
}
