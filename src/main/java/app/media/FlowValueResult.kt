package app.media

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * Wraps each value as a success; an error ends the flow with one failure instead of throwing.
 */
fun <T : Any> Flow<T>.asValueResult(): Flow<ValueResult<T>> =
    map { ValueResult.success(it) }.catch { emit(ValueResult.failure(it)) }
