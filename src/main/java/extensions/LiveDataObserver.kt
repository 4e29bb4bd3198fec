package extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

object LiveDataObserver {

    /**
     * Observes [liveData] while [owner] is active; [onValue] runs on the main thread for each value.
     */
    fun <T> observe(owner: LifecycleOwner, liveData: LiveData<T>, onValue: (T) -> Unit) = owner.observe(liveData, onValue)
}
