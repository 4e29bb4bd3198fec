/*
 * Bridges coroutine Flows to RxJava 2 types and unwraps streams of ValueResult.
 */
package app.common

import app.media.ValueResult
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun <T : Any> Flow<T>.toSingle(): Single<T> {
    // Only the first value is kept; an empty flow fails the Single with NoSuchElementException.
    return this.asObservable().firstOrError()
}

fun <T : Any> Flow<T>.toCompletable(): Completable {
    return this.toSingle().ignoreElement()
}

fun <T : Any> Flow<ValueResult<T>>.unpackResult(): Flow<T> {
    return map { it.getOrThrow() }
}

/**
 * Returns an Observable of every unwrapped value rather than a Single.
 */
fun <T : Any> Flow<ValueResult<T>>.unpackToSingle(): Observable<T> {
    return unpackResult().asObservable()
}
