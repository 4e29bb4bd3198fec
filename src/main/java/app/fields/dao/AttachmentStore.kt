package app.fields.dao

import app.field.entity.SignatureFieldPersistentEntity
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Interface designed for work with [SignatureFieldPersistentEntity]
 * */
interface AttachmentStore {

    /**
     * Fetches entries that matches given preset of ids
     * */
    fun fetch(ids: List<String>): Single<List<SignatureFieldPersistentEntity>>

    /**
     * Saves given entity to DB.
     * */
    fun save(entity: SignatureFieldPersistentEntity): Completable
}
