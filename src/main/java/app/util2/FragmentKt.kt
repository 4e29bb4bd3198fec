/*
 * FragmentManager and Fragment helpers that show a single tagged fragment after clearing the back
 * stack, attach dialogs immediately, and start activities through startActivityIfResolvable.
 */
package app.util2

import android.content.Intent
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.DialogFragment

fun FragmentManager.addFragmentIfAbsent(
    tag: String,
    @IdRes containerViewId: Int,
    newFragment: () -> Fragment
) {
    val fragment = findFragmentByTag(tag) ?: newFragment()
    // Clears the whole back stack before the reused or new fragment is checked and placed.
    popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    if (!fragment.isAdded) {
        beginTransaction().replace(containerViewId, fragment, tag)
            .addToBackStack(tag).commit()
    }
}

fun DialogFragment.showDialog(
    fragmentManager: FragmentManager,
    dialogTag: String = "SnDialog"
) {
    // Commits at once, even after state has been saved.
    fragmentManager.beginTransaction().add(this, dialogTag).commitNowAllowingStateLoss()
}

/**
 * Starts an activity for a result.
 */
fun Fragment.startActivityForResult(intent: Intent, requestCode: Int = -1) {
    requireActivity().startActivityIfResolvable(intent, requestCode)
}
