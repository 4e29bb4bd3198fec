/*
 * Reports whether this handler has queued messages whose what code is 0.
 */
package app.pages

import android.os.Handler

fun Handler.hasPendingMessages(): Boolean = hasMessages(0)
