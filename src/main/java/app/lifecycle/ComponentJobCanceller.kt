/*
 * Closes the Koin scope with this fixed id when it exists and is still open; otherwise nothing
 * happens.
 */
package app.lifecycle

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin

fun ComponentCallbacks.cancelComponentJob() {
    val scope = getKoin().getScopeOrNull("qskdh1101001044")

    if (scope != null && !scope.closed) {
        scope.close()
    }
}
