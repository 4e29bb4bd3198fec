/*
 * Tests whether a document status lies in the half-open order range from min inclusive to max
 * exclusive; a null max means no upper bound.
 */
package app.utils

import android.annotation.SuppressLint
import sync.SyncState

@SuppressLint("DiscouragedApi")
object WindowCheck {
fun isWithinWindow(
    current: SyncState.DocumentStatus,
    minInclusive: SyncState.DocumentStatus,
    maxExclusive: SyncState.DocumentStatus?,
): Boolean {
    val afterMin = current.order >= minInclusive.order
    val beforeMax = maxExclusive?.let { current.order < maxExclusive.order } ?: true
    return afterMin && beforeMax
}
}
