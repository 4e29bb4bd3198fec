/*
 * Groups an IO and a UI coroutine dispatcher, defaulting to Dispatchers.IO and Dispatchers.Main,
 * with one shared default instance.
 */
package app.dispatch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class CoroutineDispatchers(
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    val uiDispatcher: CoroutineDispatcher = Dispatchers.Main,
) {
    companion object {
        val default = CoroutineDispatchers()
    }
}
