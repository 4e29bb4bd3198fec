/*
 * Pushes a Text2 value into a dialog looked up by tag; if no fragment has that tag, nothing
 * happens.
 */
package app.dialogs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.navigation.Text2

internal object DialogResultUtils {

    fun deliverToTag(fragmentManager: FragmentManager, tag: String, result: Text2) {
        fragmentManager.findFragmentByTag(tag)?.let {
            deliverResult(it, result)
        }
    }

    private fun deliverResult(fragment: Fragment, result: Text2) {
        // Only InputDialogFragment takes the value; any other fragment type ignores it.
        when (fragment) {
            is InputDialogFragment -> fragment.setInputText(result)
            else -> {}
        }
    }
}
