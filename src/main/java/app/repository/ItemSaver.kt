/*
 * Declares saving one checkmark tool entity as a Completable.
 */
package app.repository

import app.tool.CheckmarkToolPersistentEntity
import io.reactivex.Completable

interface ItemSaver {

    fun save(entity: CheckmarkToolPersistentEntity): Completable
}
