package app.fields.dao

import app.field.entity.AttachmentFieldPersistentEntity
import f90.b_2
import f90.z

/**
 * Interface designed for work with [AttachmentFieldPersistentEntity]
 * */
interface ElementStore {

    /**
     * Fetches entries that matches given preset of ids
     * */
    fun fetch(ids: List<String>): z<List<AttachmentFieldPersistentEntity>>

    /**
     * Saves given entity to DB.
     * */
    fun save(entity: AttachmentFieldPersistentEntity): b_2
}
