package app.util2

import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asObservable

fun<T : Any> Flow<T>.toCompletable(): Completable = toSingle().ignoreElement()

fun<T : Any> Flow<T>.toSingle(): Single<T> = asObservable().firstOrError()

/**
 * A Single of this value.
 */
fun <T : Any> T.toSingle(): Single<T> = Single.just(this)

/**
 * A Single that runs this function when it is subscribed to.
 */
fun <T : Any> (() -> T).toSingle(): Single<T> = Single.fromCallable(this)
