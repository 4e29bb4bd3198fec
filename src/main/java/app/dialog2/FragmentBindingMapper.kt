/*
 * Binds a DocumentListBinding to the fragment's current view. requireView throws
 * IllegalStateException when there is no view.
 */
package app.dialog2

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.ui.binding.DocumentListBinding

class FragmentBindingMapper : Function1<Fragment, ViewBinding> {
    override fun invoke(fragment: Fragment): ViewBinding =
        DocumentListBinding.bind(fragment.requireView())
}
