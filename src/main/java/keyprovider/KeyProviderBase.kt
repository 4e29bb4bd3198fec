package keyprovider

import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Base of the key providers. It also keeps a marker telling whether the one-time folder-entry
 * tracking already ran in this process.
 */
abstract class KeyProviderBase(protected val config: KeyProviderConfig) {

    private val tracked = AtomicBoolean(false)

    abstract fun getKey(): String

    /** Emits the key once, read when subscribed. */
    fun loadKey(): Observable<String> = Observable.fromCallable { getKey() }

    /** Emits true once markTracked has run. */
    fun observeTracked(): Observable<Boolean> = Observable.fromCallable { tracked.get() }

    fun markTracked(): Observable<Unit> = Observable.fromCallable { tracked.set(true) }
}
