package app.fields.dao

import app.field.entity.AttachmentFieldPersistentEntity
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Interface designed for work with [AttachmentFieldPersistentEntity]
 * */
interface ElementStore {

    /**
     * Fetches entries that matches given preset of ids
     * */
    fun fetch(ids: List<String>): Single<List<AttachmentFieldPersistentEntity>>

    /**
     * Saves given entity to DB.
     * */
    fun save(entity: AttachmentFieldPersistentEntity): Completable
}
