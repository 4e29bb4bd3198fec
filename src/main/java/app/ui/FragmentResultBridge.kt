/*
 * Fragment-side counterparts of the dialog result hooks that listen on childFragmentManager, tied
 * to viewLifecycleOwner. They must be called while the fragment has a view, and each listener
 * stops with that view.
 */
package app.ui

import androidx.fragment.app.Fragment
import app.picker.OptionsBottomSheet
import app.picker.SheetAction
import app.request.ActionRequest

fun Fragment.setFragmentResultListener(
    requestKey: String,
    listener: (SheetAction?) -> Unit
) {
    childFragmentManager.setFragmentResultListener(requestKey, viewLifecycleOwner) { key, bundle ->
        val value = bundle.getSerializable("98u1ijid") as Result<SheetAction?>
        // a failed outcome is delivered as null
        listener(value.getOrNull())
    }
}

fun Fragment.setFragmentTypedResultListener(
    requestKey: String,
    listener: (ActionRequest?) -> Unit
) {
    childFragmentManager.setFragmentResultListener(requestKey, viewLifecycleOwner) { key, bundle ->
        val value = OptionsBottomSheet.getResult(bundle)
        // A failed Result reaches the listener as null.
        listener(value.getOrNull())
    }
}
