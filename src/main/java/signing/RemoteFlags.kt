package signing

import io.reactivex.Observable

/**
 * Feature flags that the server can switch. The app loads them at start and refreshes them after
 * sign-in; no flag source is connected in this build, so every flag keeps its default.
 */
class RemoteFlags {

    @Volatile
    var isInitialized: Boolean = false
        private set

    fun initialize() {
        isInitialized = true
    }

    fun refresh() {
        isInitialized = true
    }

    /** Progress of the sign preloading; nothing preloads in this build, so it reports None once. */
    internal fun preloadStates(): Observable<SignState> = Observable.just(SignState.None)
}
