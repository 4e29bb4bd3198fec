package app.tracing

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

/**
 * Each instance wraps one Firebase trace at a time, created on first use and again on the first
 * use after it stops (a stopped trace cannot start again), so a subclass's traceName must already
 * be readable when the trace is first touched.
 */
abstract class TimedTrace : DefaultLifecycleObserver, KoinComponent {
    private var current: Trace? = null

    @OptIn(KoinInternalApi::class)
    private val trace: Trace
        get() = current ?: run {
            // Resolves from the object's own Koin scope when it has one, otherwise from the root
            // scope.
            val scope = (this as? KoinScopeComponent)?.scope ?: getKoin().scopeRegistry.rootScope
            scope.get<FirebasePerformance>().newTrace(traceName)
        }.also { current = it }

    protected abstract val traceName: String

    /**
     * Attributes are added before the trace is stopped, because the trace stops right after them,
     * even when the map is empty.
     */
    fun putAttributes(attributes: Map<String, String> = emptyMap()) {
        attributes.forEach(trace::putAttribute)

        trace.stop()
        current = null
    }

    fun start2() {
        trace.start()
    }

    /**
     * The observer is added after the trace starts, so the owner's stop event closes the trace.
     */
    fun startWithLifecycle(owner: LifecycleOwner) {
        trace.start()
        owner.lifecycle.addObserver(this)
    }

    /**
     * Removes itself after stopping, so a later stop of the same owner does not stop the trace
     * again.
     */
    override fun onStop(owner: LifecycleOwner) {
        putAttributes(
            attributes = mapOf("lifecycle_stop" to "occurred"),
        )

        owner.lifecycle.removeObserver(this)

        super.onStop(owner)
    }

    companion object Factory {
        fun createTrace(name: String): TimedTrace = NamedTrace(name)
    }

    private class NamedTrace(
        private val name: String,
    ) : TimedTrace() {
        override val traceName: String
            get() = name
    }
}
