package app.common

import app.media.ValueResult
import f90.b_2
import f90.s
import f90.z
import jb0.c
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun <T> Flow<T>.toSingle(): z<T> {
    return this.c().L()
}

/**
 * Built on toSingle, so the flow's completion and errors decide when this completes.
 */
fun <T> Flow<T>.toCompletable(): b_2 {
    return this.toSingle().E()
}

/**
 * The first failed result throws from the mapped flow and ends it.
 */
fun <T> Flow<ValueResult<T>>.unpackResult(): Flow<T> {
    return map { it.getOrThrow() }
}

fun <T> Flow<ValueResult<T>>.unpackToSingle(): s<T> {
    return unpackResult().c()
}
