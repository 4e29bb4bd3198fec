/*
 * Declares saving a radio group tool entity, and finding radio groups together with their items by
 * a list of ids.
 */
package app.repository

import app.tool.RadioGroupToolPersistentEntity
import app.tool.RadioGroupToolWithItemPersistent
import io.reactivex.Completable
import io.reactivex.Single

interface ListStore {

    fun saveList(entity: RadioGroupToolPersistentEntity): Completable

    fun findLists(ids: List<String>): Single<List<RadioGroupToolWithItemPersistent>>
}
