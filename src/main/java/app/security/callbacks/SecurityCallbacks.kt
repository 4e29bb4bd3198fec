package app.security.callbacks

import android.content.Context
import callback.Callback
import result.SecurityResult
import java.util.concurrent.Executor

/**
 * Callback contract for the security engine's start and initialization steps; results arrive as a
 * nullable SecurityResult through the given callback.
 */
interface SecurityCallbacks {
    fun onStart(callback: Callback<SecurityResult?>)
    /**
     * The executor is passed in so the caller decides which thread the initialization work runs
     * on.
     */
    fun initialize(context: Context, executor: Executor, callback: Callback<SecurityResult?>)
}
