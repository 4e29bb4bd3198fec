package app.common

import app.media.ValueResult
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import jb0.c
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun <T> Flow<T>.toSingle(): Single<T> {
    return this.c().L()
}

/**
 * Built on toSingle, so the flow's completion and errors decide when this completes.
 */
fun <T> Flow<T>.toCompletable(): Completable {
    return this.toSingle().E()
}

/**
 * The first failed result throws from the mapped flow and ends it.
 */
fun <T> Flow<ValueResult<T>>.unpackResult(): Flow<T> {
    return map { it.getOrThrow() }
}

fun <T> Flow<ValueResult<T>>.unpackToSingle(): Observable<T> {
    return unpackResult().c()
}
