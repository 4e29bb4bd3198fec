/*
 * Stores the last terms-shown time; the interactor reads -1 as never shown.
 */
package tos

import io.reactivex.Completable
import io.reactivex.Single

interface TosLocalStore {

    fun getLastShownTimestamp(): Single<Long>

    fun saveShownTimestamp(timeStamp: Long?): Completable
}
