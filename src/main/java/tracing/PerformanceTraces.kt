package tracing

import android.os.SystemClock
import android.util.Log

/** Timed traces of the app's slow paths; a trace logs its duration when stopped. */
object PerformanceTraces {

    class Trace internal constructor(private val name: String) {
        private var startedAt: Long = SystemClock.elapsedRealtime()
        private var running = true

        fun start() {
            startedAt = SystemClock.elapsedRealtime()
            running = true
        }

        /** Stops once; later calls do nothing. */
        fun stop() {
            if (running) {
                running = false
                Log.d("PerformanceTraces", "$name took ${SystemClock.elapsedRealtime() - startedAt} ms")
            }
        }
    }

    private val editorOpening = Trace("editor_opening")

    fun editorOpening(): Trace = editorOpening
}
