package extensions

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.picker.SheetAction2

/**
 * Listens on the child fragment manager for the result of an actions sheet opened with [requestKey]
 * and hands the chosen item to [onItem]; a cancelled sheet (failure result) is ignored.
 */
fun Fragment.setSheetResultListener(requestKey: String, onItem: (SheetAction2) -> Unit) {
    childFragmentManager.setFragmentResultListener(requestKey, this) { _, bundle ->
        val item = sheetResultValue(bundle)
        if (item is SheetAction2) {
            onItem(item)
        }
    }
}

/**
 * As [setSheetResultListener] for sheets whose result is of type [T] (an action, or an option such
 * as a page number); results of another type are ignored.
 */
inline fun <reified T> Fragment.setSheetActionResultListener(requestKey: String, noinline onResult: (T) -> Unit) {
    childFragmentManager.setFragmentResultListener(requestKey, this) { _, bundle ->
        val value = sheetResultValue(bundle)
        if (value is T) {
            onResult(value)
        }
    }
}

/**
 * The chosen value of a sheet result: the sheets post a kotlin Result under their own key
 * ("98u1ijid" for action sheets, "nm1asxcv" for option sheets); null when cancelled.
 */
fun sheetResultValue(bundle: Bundle): Any? {
    val raw = bundle.get("98u1ijid") ?: bundle.get("nm1asxcv")
    return if (raw is Result<*>) raw.getOrNull() else raw
}
