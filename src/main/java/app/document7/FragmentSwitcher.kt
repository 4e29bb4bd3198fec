package app.document7

import android.annotation.SuppressLint
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import app.base.ToggleableBase

class FragmentSwitcher(
    private val fragmentManager: FragmentManager,
    @IdRes private val containerId: Int
) {

    /**
     * Insertion order matters: the last key is treated as the currently shown fragment.
     */
    private val fragments = LinkedHashMap<String, ToggleableBase>()

    private val lastFragmentKey: String?
        get() = fragments.keys.lastOrNull()

    @SuppressLint("CommitTransaction")
    fun showFragment(fragment: ToggleableBase, key: String) {
        fragmentManager.beginTransaction().apply {
            // The previously shown fragment is taken out and disabled first
            if (fragments.isNotEmpty()) {
                // Looking up by the last key finds the fragment from the previous call, even when
                // the same key is shown again.
                val fr = fragments[lastFragmentKey]
                if (fr != null && fr !== fragment) {
                    remove(fr)
                    fr.disable()
                }
            }

            // A fragment already added is attached rather than added a second time with the same
            // tag.
            if (fragment.isAdded) {
                attach(fragment)
            } else {
                add(containerId, fragment, key)
            }

        }.commit()

        // Re-using an existing key moves it to the end, so it is treated as the currently shown
        // fragment.
        fragments.remove(key)
        fragments[key] = fragment
        fragment.enable()
    }
}
