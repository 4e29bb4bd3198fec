package app.fields.dao

import app.field.entity.FormulaFieldPersistentEntity
import f90.b_2
import f90.z

/**
 * Interface designed for work with [FormulaFieldPersistentEntity]
 * */
interface ShareStore {

    /**
     * Fetches entries that matches given preset of ids
     * */
    fun fetch(ids: List<String>): z<List<FormulaFieldPersistentEntity>>

    /**
     * Saves given entity to DB.
     * */
    fun save(entity: FormulaFieldPersistentEntity): b_2
}
