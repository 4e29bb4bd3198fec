package supportdialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.meltadex.android.R

/**
 * Shown when the store subscription is not found or belongs to another account.
 */
class SubscriptionErrorDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.subscription_error_title)
            .setMessage(R.string.subscription_error_message)
            .setPositiveButton(R.string.ok, null)
            .create()
}
