package belnezo

import f90.Completable
import f90.Single

/**
 * Holds the validated email chips; all operations run lazily on subscription.
 */
interface EmailChipStore {

    fun clear(): Completable

    fun setValidEmails(validEmails: List<String>): Completable

    val data : Single<List<String>>
}
