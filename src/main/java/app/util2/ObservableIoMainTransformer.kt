/*
 * Subscribes a Single on the io scheduler and delivers its value or error on Android's main
 * thread.
 */
package app.util2

import io.reactivex.Single

internal object ObservableIoMainTransformer : Function1<Single<Any>, Single<Any>> {
    override fun invoke(observable: Single<Any>): Single<Any> {
        return observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
    }
}
