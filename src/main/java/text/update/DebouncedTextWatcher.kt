/*
 * Delays a text-change callback until edits pause for delayMillis, then runs it on the main
 * thread. Each edit cancels the previous schedule and keeps a fresh task, and cancel() lets the
 * owner deliver that task right away.
 */
package text.update

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class DebouncedTextWatcher(
    private val delayMillis: Long = 1000L,
    private val onChange: (Editable?) -> Unit
) : TextWatcher {

    private var pending: ScheduledFuture<*>? = null
    private var pendingTask: Runnable? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(editable: Editable?) {
        // cancel(false) only stops a schedule that has not started; a task the scheduler has
        // already posted to the main handler still runs.
        pending?.cancel(false)
        val task = Runnable { onChange(editable) }
        pendingTask = task
        pending = executor.schedule(
            Runnable { mainHandler.post(task) },
            delayMillis,
            TimeUnit.MILLISECONDS
        )
    }

    /**
     * Cancels the scheduled update and, if it had not run yet, delivers it right away.
     * Returns true when the update was delivered this way.
     */
    fun cancel(): Boolean =
        (pending?.cancel(false) == true).also {
            if (it) {
                pendingTask?.run()
            }
        }

    /**
     * Shared by every instance: one scheduler thread only posts tasks to the main looper, so
     * onChange never runs on the scheduler thread.
     */
    companion object Schedulers {
        private val executor: ScheduledExecutorService by lazy { Executors.newScheduledThreadPool(1) }
        private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    }
}
