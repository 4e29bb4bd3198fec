/*
 * Wraps each item as a success and ends with a failure item if upstream throws.
 */
package app.media

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

fun <T : Any> Flow<T>.asSnResult(): Flow<ValueResult<T>> =
    map { ValueResult.success(it) }
        .catch { emit(ValueResult.failure(it)) }
