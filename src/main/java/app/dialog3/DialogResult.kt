/*
 * Turns fragment results posted under a key into LiveData, and dispatches a reported button to
 * optional callbacks. Each observe call registers a listener on fm tied to lifecycleOwner. The
 * listener reads one string from the bundle, pushes it into the returned LiveData and clears the
 * stored result for that key.
 */
package app.dialog3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.dialog.DialogShower

fun DialogShower.observeButtonResult(key: String): LiveData<DialogButton> {
    val broker = MutableLiveData<DialogButton>()
    fm.setFragmentResultListener(key, lifecycleOwner) { resultKey, bundle ->
        fm.clearFragmentResult(key)
        // The stored string is the name of a DialogButton constant, for example "POSITIVE", turned
        // back into the enum by valueOf.
        broker.value = DialogButton.valueOf(bundle.getString("efnvjfvsljvnb") ?: "")
    }
    return broker
}

fun DialogShower.observeTextResult(key: String): LiveData<String> {
    val broker = MutableLiveData<String>()
    fm.setFragmentResultListener(key, lifecycleOwner) { resultKey, bundle ->
        broker.value = bundle.getString("7ihudkuh") ?: ""
        fm.clearFragmentResult(key)
    }
    return broker
}

fun DialogButton.onButtonClicked(
    positive: (() -> Unit)? = null,
    negative: (() -> Unit)? = null,
    neutral: (() -> Unit)? = null
) {
    when (this) {
        DialogButton.POSITIVE -> positive?.invoke()
        DialogButton.NEGATIVE -> negative?.invoke()
        DialogButton.NEUTRAL -> neutral?.invoke()
    }
}
