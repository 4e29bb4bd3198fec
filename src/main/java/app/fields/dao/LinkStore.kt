package app.fields.dao

import app.field.entity.RadioGroupFieldPersistentEntity
import app.field.entity.RadioGroupFieldWithItemPersistent
import f90.b_2
import f90.z

/**
 * Interface designed for work with [RadioGroupFieldPersistentEntity]
 * */
interface LinkStore {

    /**
     * Fetches entries that matches given preset of ids
     * */
    fun fetch(ids: List<String>): z<List<RadioGroupFieldWithItemPersistent>>

    /**
     * Saves given entity to DB.
     * */
    fun save(entity: RadioGroupFieldPersistentEntity): b_2
}
