package app.util2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * LiveData observation helpers, called as LiveDataObservers.name(owner, liveData) { value -> }.
 * Every value is delivered while the owner is at least started.
 */
object LiveDataObservers {
    fun <T> observe(owner: LifecycleOwner, liveData: LiveData<T>, callback: (T) -> Unit) =
        observeLiveData(owner, liveData, callback)

    fun <T> observeLiveData(owner: LifecycleOwner, liveData: LiveData<T>, callback: (T) -> Unit) =
        app.util2.observeLiveData(owner, liveData, callback)

    fun <T> onEach(owner: LifecycleOwner, liveData: LiveData<T>, callback: (T) -> Unit) =
        observeChanges(owner, liveData, callback)
}
