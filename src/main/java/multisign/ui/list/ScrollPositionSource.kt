package multisign.ui.list

import f90.s

/**
 * Supplies a stream of scroll positions.
 */
interface ScrollPositionSource {
    fun positions(): s<Int>
}
