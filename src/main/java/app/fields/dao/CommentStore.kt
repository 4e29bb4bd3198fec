package app.fields.dao

import app.field.entity.TextFieldPersistentEntity
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Interface designed for work with [TextFieldPersistentEntity]
 * */
interface CommentStore {

    /**
     * Fetches entries that matches given preset of ids
     * */
    fun fetch(ids: List<String>): Single<List<TextFieldPersistentEntity>>

    /**
     * Saves given entity to DB.
     * */
    fun save(entity: TextFieldPersistentEntity): Completable
}
