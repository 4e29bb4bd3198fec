package app.fields.dao

import app.field.entity.SignatureFieldPersistentEntity
import f90.b_2
import f90.z

/**
 * Interface designed for work with [SignatureFieldPersistentEntity]
 * */
interface AttachmentStore {

    /**
     * Fetches entries that matches given preset of ids
     * */
    fun fetch(ids: List<String>): z<List<SignatureFieldPersistentEntity>>

    /**
     * Saves given entity to DB.
     * */
    fun save(entity: SignatureFieldPersistentEntity): b_2
}
