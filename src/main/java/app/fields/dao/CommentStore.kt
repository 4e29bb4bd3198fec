package app.fields.dao

import app.field.entity.TextFieldPersistentEntity
import f90.b_2
import f90.z

/**
 * Interface designed for work with [TextFieldPersistentEntity]
 * */
interface CommentStore {

    /**
     * Fetches entries that matches given preset of ids
     * */
    fun fetch(ids: List<String>): z<List<TextFieldPersistentEntity>>

    /**
     * Saves given entity to DB.
     * */
    fun save(entity: TextFieldPersistentEntity): b_2
}
