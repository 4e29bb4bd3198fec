/*
 * Fragment base keeping an enabled flag that enable sets and disable clears; subclasses may
 * override both.
 */
package app.base

import androidx.annotation.LayoutRes
import com.meltadex.app_core.mvvm.BaseFragment

abstract class ToggleableBase(@LayoutRes layoutId: Int) : BaseFragment(layoutId) {
    private var enabled: Boolean = false

    open fun enable() {
        enabled = true
    }

    open fun disable() {
        enabled = false
    }
}
