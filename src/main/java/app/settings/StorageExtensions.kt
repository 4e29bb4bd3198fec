package app.settings

import g6.e_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * These wrappers run the blocking query call on the given dispatcher and suspend until it returns.
 */
suspend fun <T> e_2<T>.asyncAllResults(dispatcher: CoroutineDispatcher): List<T> = withContext(dispatcher) { b() }

suspend fun <T> e_2<T>.asyncSingleResult(dispatcher: CoroutineDispatcher): T = withContext(dispatcher) { c() }

suspend fun <T> e_2<T>.asyncSingleResultOrNull(dispatcher: CoroutineDispatcher): T? = withContext(dispatcher) { d() }
