/*
 * Supplies the fragment's activity on demand. requireActivity throws IllegalStateException when
 * the fragment is not attached.
 */
package app.dialog2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class RequireActivityProvider(private val fragment: Fragment) : Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
