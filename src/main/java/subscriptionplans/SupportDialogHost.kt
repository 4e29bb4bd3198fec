package subscriptionplans

import android.app.Activity
import androidx.fragment.app.FragmentManager
import app.dialog3.DialogButton
import app.util2.openSubscriptionsForResult
import dialogs.Dialogs
import supportdialog.DoneActionResponse

/**
 * A screen that tells the user their subscription is on hold: Manage opens the store's page of the
 * subscription [sku] of [packageName]; either button then tells [listener] CONTACT_SUPPORT_DIALOG_ID.
 */
interface SupportDialogHost : DoneActionResponse {

    fun showSupportDialog(fm: FragmentManager, listener: Dialogs.DialogResultListener, sku: String, packageName: String) {
        dialogs.observe(lifecycleOwner) { button ->
            if (button == DialogButton.POSITIVE) {
                (lifecycleOwner as Activity).openSubscriptionsForResult(sku, packageName, 0)
            }
            listener.onDialogResult("CONTACT_SUPPORT_DIALOG_ID")
        }
    }
}
