/*
 * Declares lookup of attachment tool entities by a list of ids, and saving one of them.
 */
package app.repository

import app.tool.AttachmentToolPersistentEntity
import io.reactivex.Completable
import io.reactivex.Single

interface ItemStore {

    fun findItems(ids: List<String>): Single<List<AttachmentToolPersistentEntity>>

    fun saveItem(entity: AttachmentToolPersistentEntity): Completable
}
