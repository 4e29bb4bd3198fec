/*
 * Base for compression tasks: holds the channel result, answers it at most once, and posts the
 * reply to the main thread. Subclasses run their work on one pool of eight threads shared by every
 * task.
 */
package compress

import android.os.Handler
import android.os.Looper
import channel.MethodChannel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class CompressTask(private var callback: MethodChannel.Result?) {

    private var finished = false

    fun finish(result: Any?) {
        if (finished) {
            return
        }
        finished = true

        // The callback is dropped before posting, so the task keeps no reference to it after
        // finishing.
        val cb = callback
        callback = null

        mainHandler.post { deliverResult(cb, result) }
    }

    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())

        private val executor = Executors.newFixedThreadPool(8)

        private fun deliverResult(callback: MethodChannel.Result?, result: Any?) {
            callback?.success(result)
        }

        fun getExecutor(): ExecutorService {
            return executor
        }
    }
}
