package share.host

import androidx.fragment.app.h0

/**
 * Gives sharing code the host's fragment manager and resolved string resources.
 */
interface VeltaRexHost {
    fun getFragmentManager(): h0

    fun getString(
            stringResId: Int): String
}
