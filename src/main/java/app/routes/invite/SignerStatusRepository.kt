/*
 * Saves or deletes a signer by id with a boolean flag, reporting only completion or an error.
 */
package app.routes.invite

import io.reactivex.Completable

interface SignerStatusRepository {
    fun saveSigner(id: String, means: Boolean): Completable
    fun deleteSigner(id: String, means: Boolean): Completable
}
