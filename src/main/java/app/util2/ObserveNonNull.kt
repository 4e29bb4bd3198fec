package app.util2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Observes [liveData] while this owner is active; null values are skipped.
 */
fun <T> LifecycleOwner.observeNonNull(liveData: LiveData<T>, callback: (T) -> Unit) {
    liveData.observe(this) { value -> value?.let(callback) }
}
