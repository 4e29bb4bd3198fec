package app.media

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ValueMutex<T> {
    private val mutex = Mutex()

    private val mutexes = mutableMapOf<T, Mutex>()

    suspend fun lock(owner: T) {
        // The map lock is released before waiting on the owner's mutex, so other owners are not
        // blocked.
        mutex.withLock { mutexes.getOrPut(owner) { Mutex() } }.lock()
    }

    suspend fun unlock(owner: T) {
        mutex.withLock {
            mutexes[owner]?.unlock()
            // An entry is dropped once its mutex is unlocked.
            mutexes[owner]?.takeUnless { it.isLocked }?.let { mutexes.remove(owner) }
        }
    }
}
