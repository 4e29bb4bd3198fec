package app.utils

import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref

private val executor = Executors.newCachedThreadPool()

/**
 * Runs [block] on a shared pool and waits up to [timeoutMs] milliseconds for it;
 * fails with [TimeoutException] when it takes longer.
 */
fun <T> runWithTimeout(timeoutMs: Long, block: () -> T): Result<T> {
    // The latch lets the caller wait with a deadline; countDown runs only after block returns, so
    // a throwing block ends as a timeout.
    val latch = CountDownLatch(1)
    // Holds the value written on the pool thread; the latch await makes that write visible here.
    val result = Ref.ObjectRef<T>()

    val future = try {
        executor.submit { result.element = block(); latch.countDown() }
    } catch (e: RejectedExecutionException) {
        // A pool that refuses the task is reported as a failure instead of thrown.
        return Result.failure(e)
    }

    val completed = latch.await(timeoutMs, TimeUnit.MILLISECONDS)

    return if (completed) {
        Result.success(result.element)
    } else {
        // Interrupts the worker so an abandoned block can stop early; the block must honour
        // interruption for this to help.
        future.cancel(true)
        Result.failure(TimeoutException())
    }
}
