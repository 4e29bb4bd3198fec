/*
 * Runs a Completable's subscription on the io scheduler and delivers its completion or error on
 * Android's main thread.
 */
package app.util2

import io.reactivex.Completable

internal object CompletableIoMainTransformer :
    Function1<Completable, Completable> {
    override fun invoke(completable: Completable): Completable {
        return completable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
    }
}
