package app.util2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Observes [liveData] while this owner is at least started; [callback] runs on the main thread for
 * each value.
 */
fun <T> LifecycleOwner.observeLiveData(liveData: LiveData<T>, callback: (T) -> Unit) {
    liveData.observe(this) { value -> callback(value) }
}
