package app.ui

import androidx.fragment.app.Fragment
import app.picker.OptionsBottomSheet
import app.picker.SheetAction
import app.request.ActionRequest
import app.result.Outcome

/**
 * Registered on the child fragment manager with the view lifecycle, so results arrive only while
 * the view exists.
 */
fun Fragment.setFragmentResultListener(
    requestKey: String,
    listener: (SheetAction?) -> Unit
) {
    childFragmentManager.setFragmentResultListener(requestKey, viewLifecycleOwner) { key, bundle ->
        val value = (bundle.getSerializable("98u1ijid") as Outcome<SheetAction?>).value
        // a failed outcome is delivered as null
        listener((if (Outcome.isFailure(value)) null else value) as SheetAction?)
    }
}

fun Fragment.setFragmentTypedResultListener(
    requestKey: String,
    listener: (ActionRequest?) -> Unit
) {
    childFragmentManager.setFragmentResultListener(requestKey, viewLifecycleOwner) { key, bundle ->
        val value = OptionsBottomSheet.getResult(bundle)
        // Failed outcomes reach the listener as null.
        listener((if (Outcome.isFailure(value)) null else value) as ActionRequest?)
    }
}
