package extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Observes [liveData] while this owner is active; [onValue] runs on the main thread for each value.
 */
fun <T> LifecycleOwner.observe(liveData: LiveData<T>, onValue: (T) -> Unit) {
    liveData.observe(this) { onValue(it) }
}
