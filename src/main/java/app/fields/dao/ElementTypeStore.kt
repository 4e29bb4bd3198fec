package app.fields.dao

import app.field.entity.CheckmarkFieldPersistentEntity
import f90.b_2
import f90.z

/**
 * Interface designed for work with [CheckmarkFieldPersistentEntity]
 * */
interface ElementTypeStore {

    /**
     * Fetches entries that matches given preset of ids
     * */
    fun fetch(ids: List<String>): z<List<CheckmarkFieldPersistentEntity>>

    /**
     * Saves given entity to DB.
     * */
    fun save(entity: CheckmarkFieldPersistentEntity): b_2
}
