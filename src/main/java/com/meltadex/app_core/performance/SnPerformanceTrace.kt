package com.meltadex.app_core.performance

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Wraps one Firebase Performance trace per instance; the trace object is created only on first
 * use.
 */
abstract class SnPerformanceTrace: DefaultLifecycleObserver, KoinComponent {

    /**
     * FirebasePerformance is taken from Koin inside the lazy block, so the lookup and newTrace
     * happen on first start or collect, not at construction, and traceName is read after subclass
     * init.
     */
    private val traceLazy: Lazy<Trace> = lazy(object : () -> Trace {
        override fun invoke(): Trace {
            val firebasePerformance: FirebasePerformance = this@SnPerformanceTrace.get()

            return firebasePerformance.newTrace(traceName)
        }
    })

    /**
     * Puts [metaData] on the trace as attributes and stops it.
     *
     * ## Usage example
     * ```
     * trace.collect(mapOf("screen" to "signing_activity", "action" to "tap_btn"))
     * // or simply
     * trace.collect()
     * ```
     */
    fun collect(metaData: Map<String, String> = mapOf()) {
        // Every map entry becomes an attribute before stop; with an empty map the trace is just
        // stopped.
        metaData.forEach(_trace::putAttribute)

        // If collect runs before start, this stop is the first call on a freshly created trace.
        _trace.stop()
    }

    private val _trace: Trace
        get() = traceLazy.value

    fun start() {
        _trace.start()
    }

    /**
     * Starts the trace and collects it once [owner] is stopped.
     *
     * ## Usage example
     * ```
     * SnPerformanceTrace.create("sign_cloud_document").startWithLifecycle(this)
     * ```
     */
    fun startWithLifecycle(owner: LifecycleOwner) {
        // The trace is started before the observer is added, so the lifecycle stop always ends a
        // running trace.
        start()

        owner.lifecycle.addObserver(this)

    }

    /**
     * Fires on the first onStop after startWithLifecycle and detaches itself, so a later restart
     * and stop will not collect again.
     */
    override fun onStop(owner: LifecycleOwner) {
        collect(
            mapOf("lifecycle_stop" to "occurred")
        )

        // Removing the observer here keeps onStop from running on this instance again.
        owner.lifecycle.removeObserver(this)

        super.onStop(owner)
    }

    /**
     * Name under which the trace is created in Firebase Performance.
     */
    protected abstract val traceName: String

    private class SimpleSnTrace(
        override val traceName: String
    ): SnPerformanceTrace()

    /**
     * create returns a plain instance whose traceName is the given string.
     */
    companion object Companion {
        fun create(traceName: String): SnPerformanceTrace {
            return SimpleSnTrace(traceName)
        }
    }
}
