/*
 * Declares a single source of a Completable for implementers to supply.
 */
package app.billing2

import io.reactivex.Completable

interface CompletableProvider {

    fun getCompletable(): Completable
}
