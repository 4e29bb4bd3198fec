/*
 * Declares reactive persistence of ToolEntityPersistent records: an existence check by ids, bulk
 * save, lookup by name, removal by ids, and clearing everything.
 */
package app.repository

import app.tool.ToolEntityPersistent
import io.reactivex.Completable
import io.reactivex.Single

interface FullStore {

    fun exists(ids: List<String>): Single<Boolean>

    fun saveAll(vararg entities: ToolEntityPersistent): Completable

    fun findByName(name: String): Single<List<ToolEntityPersistent>>

    fun removeByIds(ids: List<String>): Completable

    fun clear(): Completable
}
