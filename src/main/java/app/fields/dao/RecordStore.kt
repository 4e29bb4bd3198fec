package app.fields.dao

import app.field.entity.FieldEntityPersistent
import f90.b_2
import f90.z

/**
 * Interface for storing FieldEntityPersistent
 * */
interface RecordStore {

    /**
     * Removes specified list of items from database
     * */
    fun remove(ids: List<String>): b_2

    /**
     * Removes all items from database
     * */
    fun clear(): b_2

    /**
     * Fetch entries that match given id
     * */
    fun fetch(id: String): z<List<FieldEntityPersistent>>

    /**
     *  Verifies if given list of ids exist in database
     * */
    fun exists(ids: List<String>): z<Boolean>

    /**
     * Saves given entities to DB.
     * */
    fun save(vararg entities: FieldEntityPersistent): b_2
}
