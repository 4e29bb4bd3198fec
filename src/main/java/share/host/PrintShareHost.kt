/*
 * Gives sharing code a fragment manager and resource-id string lookup from its host.
 */
package share.host

import androidx.fragment.app.FragmentManager

interface PrintShareHost {
    fun getFragmentManager(): FragmentManager

    fun getString(
            stringResId: Int): String
}
