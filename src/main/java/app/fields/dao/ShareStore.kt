package app.fields.dao

import app.field.entity.FormulaFieldPersistentEntity
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Interface designed for work with [FormulaFieldPersistentEntity]
 * */
interface ShareStore {

    /**
     * Fetches entries that matches given preset of ids
     * */
    fun fetch(ids: List<String>): Single<List<FormulaFieldPersistentEntity>>

    /**
     * Saves given entity to DB.
     * */
    fun save(entity: FormulaFieldPersistentEntity): Completable
}
