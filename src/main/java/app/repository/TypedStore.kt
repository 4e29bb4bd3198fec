/*
 * Declares saving one signature tool entity, and finding signature tool entities by a list of ids.
 */
package app.repository

import app.tool.SignatureToolPersistentEntity
import io.reactivex.Completable
import io.reactivex.Single

interface TypedStore {

    fun saveTyped(entity: SignatureToolPersistentEntity): Completable

    fun findAll(ids: List<String>): Single<List<SignatureToolPersistentEntity>>
}
