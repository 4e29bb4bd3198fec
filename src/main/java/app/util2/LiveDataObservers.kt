package app.util2

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner

/**
 * Observe LiveData with a callback
 */
fun <T> observeLiveData(owner: LifecycleOwner, liveData: LiveData<T>, callback: (T) -> Unit) {
    // The observer lives only while the owner is at least started and is removed when it is
    // destroyed; callbacks run on the main thread.
    liveData.observe(owner) { value -> callback(value) }
}

/**
 * Observe LiveData changes (alias for observeLiveData)
 */
fun <T> observeChanges(owner: LifecycleOwner, liveData: LiveData<T>, callback: (T) -> Unit) {
    liveData.observe(owner) { value -> callback(value) }
}
