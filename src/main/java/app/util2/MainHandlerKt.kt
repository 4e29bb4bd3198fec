/*
 * Posts a function to the main thread's Looper after a delay, 300 ms by default.
 */
package app.util2

import android.os.Handler
import android.os.Looper

fun runDelayed(delayMillis: Long = 300, function: Function0<Unit>) {
    Handler(Looper.getMainLooper()).postDelayed(
        { function() },
        delayMillis
    )
}
