/*
 * Defines a reactive store of recipient emails that callers clear, replace and read.
 */
package belnezo

import io.reactivex.Completable
import io.reactivex.Single

interface EmailChipStore {

    fun clear(): Completable

    fun setValidEmails(validEmails: List<String>): Completable

    val data : Single<List<String>>
}
