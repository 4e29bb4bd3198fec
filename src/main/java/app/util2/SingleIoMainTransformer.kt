package app.util2

import io.reactivex.Observable

internal object SingleIoMainTransformer : Function1<Observable<Any?>, Observable<Any?>> {
    /**
     * Typed on Any? so the unchecked cast serves nullable T too.
     */
    override fun invoke(single: Observable<Any?>): Observable<Any?> {
        return single.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
    }
}
