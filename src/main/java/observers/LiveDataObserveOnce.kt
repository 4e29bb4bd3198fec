package observers

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Observes [liveData] while [owner] is active and hands only the next value to [onValue]; the
 * observer removes itself after that one call.
 */
fun <T> liveDataObserveOnce(owner: LifecycleOwner, liveData: LiveData<T>, onValue: (T) -> Unit) {
    liveData.observe(owner, object : Observer<T> {
        override fun onChanged(value: T) {
            liveData.removeObserver(this)
            onValue(value)
        }
    })
}
