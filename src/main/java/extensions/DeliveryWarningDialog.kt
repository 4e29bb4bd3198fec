package extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.dialog3.DialogButton

/**
 * Hands the button pressed in the delivery change warning dialog ([result]) to [onResult] while
 * [owner] is active.
 */
fun observeDeliveryWarningDialog(owner: LifecycleOwner, result: LiveData<DialogButton>, onResult: (DialogButton) -> Unit) =
    owner.observe(result, onResult)
