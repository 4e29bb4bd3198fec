/*
 * Wraps a click action so that clicks arriving within intervalMillis of the last accepted click
 * are dropped.
 */
package app.util2

import android.os.SystemClock
import android.view.View

class DebouncedClickListener(
    private var intervalMillis: Int = 1_300,
    private val onClickAction: (view: View) -> Unit,
) : View.OnClickListener {

    private var lastClickTime: Long = 0

    override fun onClick(view: View) {
        // Uses time since boot, so the first click passes once boot was over intervalMillis ago.
        if (SystemClock.elapsedRealtime() - lastClickTime < intervalMillis) {
            return // Debounce, ignore this click
        }
        lastClickTime = SystemClock.elapsedRealtime()
        onClickAction.invoke(view)
    }
}
