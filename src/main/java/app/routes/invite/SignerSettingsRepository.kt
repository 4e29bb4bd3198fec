/*
 * Loads the settings for one signer id and signals only completion or an error.
 */
package app.routes.invite

import io.reactivex.Completable

interface SignerSettingsRepository {
    fun loadSignerSettings(signerId: String): Completable
}
