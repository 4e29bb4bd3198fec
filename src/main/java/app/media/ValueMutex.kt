/*
 * Gives each owner value its own mutex, created on first lock and kept in maps guarded by one
 * shared mutex.
 */
package app.media

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ValueMutex<T> {
    private val mutex = Mutex()

    private val mutexes = mutableMapOf<T, Mutex>()

    private val users = mutableMapOf<T, Int>()

    suspend fun lock(owner: T) {
        mutex.withLock {
            users[owner] = (users[owner] ?: 0) + 1
            // The per-owner lock runs after the shared mutex is released, so waiting on one owner
            // does not block others.
            mutexes.getOrPut(owner) { Mutex() }
        }.lock()
    }

    suspend fun unlock(owner: T) {
        mutex.withLock {
            mutexes[owner]?.let {
                it.unlock()
                // An entry is dropped once no caller holds or waits on its mutex.
                val count = (users[owner] ?: 1) - 1
                if (count > 0) users[owner] = count else { users.remove(owner); mutexes.remove(owner) }
            }
        }
    }
}
