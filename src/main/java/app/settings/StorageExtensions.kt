/*
 * Runs SqlDelight queries on a caller-chosen dispatcher and suspends until the list, the single
 * row, or the optional row is read.
 */
package app.settings

import app.cash.sqldelight.ExecutableQuery
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

suspend fun <T : Any> ExecutableQuery<T>.asyncAllResults(dispatcher: CoroutineDispatcher): List<T> = withContext(dispatcher) { executeAsList() }

/**
 * executeAsOne throws when the query returns no row or more than one.
 */
suspend fun <T : Any> ExecutableQuery<T>.asyncSingleResult(dispatcher: CoroutineDispatcher): T = withContext(dispatcher) { executeAsOne() }

suspend fun <T : Any> ExecutableQuery<T>.asyncSingleResultOrNull(dispatcher: CoroutineDispatcher): T? = withContext(dispatcher) { executeAsOneOrNull() }
