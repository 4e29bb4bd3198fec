/*
 * Saves, fetches by template id and deletes a kiosk name; the fetch returns a Maybe, which may
 * complete empty.
 */
package app.kiosk

import io.reactivex.Completable
import io.reactivex.Maybe

interface KioskNameApi {

    fun saveKioskName(entity: KioskNameConfigEntity): Completable

    fun fetchKioskName(templateId: String): Maybe<String>

    fun delete(templateId: String): Completable
}
