/*
 * Single-method interface supplying scroll positions as an Observable stream.
 */
package multisign.ui.list

import io.reactivex.Observable

fun interface ScrollPositionSource {
    fun positions(): Observable<Int>
}
