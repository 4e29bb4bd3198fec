/*
 * Subscribes a Maybe on the io scheduler and emits its result on Android's main thread.
 */
package app.util2

import io.reactivex.Maybe

internal object MaybeIoMainTransformer : Function1<Maybe<Any>, Maybe<Any>> {
    override fun invoke(maybe: Maybe<Any>): Maybe<Any> {
        return maybe.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
    }
}
