package app.fields.dao

import app.field.entity.RadioGroupFieldPersistentEntity
import app.field.entity.RadioGroupFieldWithItemPersistent
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Interface designed for work with [RadioGroupFieldPersistentEntity]
 * */
interface LinkStore {

    /**
     * Fetches entries that matches given preset of ids
     * */
    fun fetch(ids: List<String>): Single<List<RadioGroupFieldWithItemPersistent>>

    /**
     * Saves given entity to DB.
     * */
    fun save(entity: RadioGroupFieldPersistentEntity): Completable
}
