/*
 * Activity-side hooks for results that dialogs post through the activity's supportFragmentManager,
 * with the activity as lifecycle owner. One reads a serialized Result under a fixed bundle key.
 * The other decodes the result with OptionsBottomSheet.getResult. Both hand the listener the
 * success value or null.
 */
package app.ui

import androidx.appcompat.app.AppCompatActivity
import app.picker.OptionsBottomSheet
import app.picker.SheetAction
import app.request.ActionRequest

fun AppCompatActivity.setDialogResultListener(
    requestKey: String,
    listener: (SheetAction?) -> Unit
) {
    supportFragmentManager.setFragmentResultListener(requestKey, this) { key, bundle ->
        val value = bundle.getSerializable("98u1ijid") as Result<SheetAction?>
        // a failed outcome is delivered as null
        listener(value.getOrNull())
    }
}

fun AppCompatActivity.setDialogTypedResultListener(
    requestKey: String,
    listener: (ActionRequest?) -> Unit
) {
    supportFragmentManager.setFragmentResultListener(requestKey, this) { key, bundle ->
        val value = OptionsBottomSheet.getResult(bundle)
        // As in the untyped variant, a failed Result reaches the listener as null.
        listener(value.getOrNull())
    }
}
