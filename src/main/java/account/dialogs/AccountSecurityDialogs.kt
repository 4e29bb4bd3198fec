/*
 * Builds and shows the account-security dialogs: asking the user to set a password during an email
 * change, reporting that changes are being applied or that the change was canceled, offering the
 * email verification choice, and two fingerprint prompts. Most helpers pass a
 * DialogConfig.AlertConfig to the shower's show together with its fm. The verification helper
 * instead creates an EmailChangeVerificationDialog and shows it on the FragmentManager it is
 * given. Helpers that need the user's answer call observeButtonResult with a tag, pass the same
 * tag as dialogTag, and return that LiveData of DialogButton to the caller.
 */
package account.dialogs

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import app.dialog.DialogShower
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import app.emailchange.ui.EmailChangeVerificationDialog
import app.navigation.Text2
import app.util2.showDialogFragment
import com.meltadex.android.R

interface AccountSecurityDialogs : DialogShower {

    object SecurityDialogs {

        @JvmStatic
        fun showAskSetPasswordDialog(
                dialogShower: AccountSecurityDialogs
        ): LiveData<DialogButton> {
            val tag = "ask_set_password_dialog"
            // The observer is created before show is called and is keyed by the same tag given as
            // dialogTag below, so the returned LiveData is tied to this dialog's buttons.
            val buttonResult = dialogShower.observeButtonResult(tag)

            dialogShower.show(
                    DialogConfig.AlertConfig(
                            Text2.StringRes(R.string.email_change_social_title),
                            Text2.StringRes(R.string.email_change_social_msg),
                            icon = R.drawable.ic_dialog_warning_yellow,
                            positiveButton = R.string.email_change_social_positive_btn,
                            dialogTag = tag
                    ),
                    dialogShower.fm
            )
            return buttonResult
        }

        @JvmStatic
        fun showApplyingChangesDialog(dialogShower: AccountSecurityDialogs) {
            // No dialogTag is set and no result is observed, so the caller gets nothing back;
            // negativeButton = null leaves only the acknowledgment button.
            val dialogConfig = DialogConfig.AlertConfig(
                    title = Text2.StringRes(R.string.we_are_applying_changes_to_your_account),
                    message = Text2.StringRes(R.string.email_changes_in_process),
                    icon = R.drawable.ic_dialog_info_blue,
                    positiveButton = R.string.email_change_got_it,
                    negativeButton = null
            )
            dialogShower.show(dialogConfig, dialogShower.fm)
        }

        @JvmStatic
        fun showEmailChangeCanceledDialog(dialogShower: AccountSecurityDialogs) {
            // Same one-button shape as the applying-changes dialog, differing only in its text and
            // the success icon.
            val dialogConfig = DialogConfig.AlertConfig(
                    title = Text2.StringRes(R.string.email_change_canceled_title),
                    message = Text2.StringRes(R.string.email_change_canceled_message),
                    icon = R.drawable.ic_dialog_success_green,
                    positiveButton = R.string.email_change_got_it,
                    negativeButton = null
            )
            dialogShower.show(dialogConfig, dialogShower.fm)
        }

        @JvmStatic
        fun showActionDialog(
                dialogShower: AccountSecurityDialogs,
                fm: FragmentManager,
                newEmail: String,
                onVerify: () -> Unit,
                onCancel: () -> Unit,
                onVerifyLater: () -> Unit
        ) {
            // setCallbacks hands the dialog the new address and the three callbacks; the dialog is
            // shown on the fm argument rather than on dialogShower.fm.
            val dialog = EmailChangeVerificationDialog()
            dialog.setCallbacks(newEmail, onVerify, onCancel, onVerifyLater)
            dialog.showDialogFragment(fm)
        }

        @JvmStatic
        fun showEnableFingerprintDialog(dialogShower: AccountSecurityDialogs): LiveData<DialogButton> {
            val tag = "enable_fingerprint_dialog"
            // Follows the same observe-then-show order with its own tag as the set-password
            // prompt, so results from different prompts are kept apart.
            val buttonResult = dialogShower.observeButtonResult(tag)

            val dialogConfig = DialogConfig.AlertConfig(
                    title = Text2.StringRes(R.string.fingerprint_settings_title),
                    message = Text2.StringRes(R.string.fingerprint_settings_content),
                    positiveButton = R.string.logout,
                    dialogTag = tag
            )
            dialogShower.show(dialogConfig, dialogShower.fm)

            return buttonResult
        }

        @JvmStatic
        fun showRewriteFingerprintDialog(dialogShower: AccountSecurityDialogs): LiveData<DialogButton> {
            val tag = "rewrite_fingerprint_dialog"
            val buttonResult = dialogShower.observeButtonResult(tag)

            // Unlike the other prompts here, this config sets both a positive and a negative
            // button.
            val dialogConfig = DialogConfig.AlertConfig(
                    title = Text2.StringRes(R.string.verify),
                    message = Text2.StringRes(R.string.fingerprint_rewrite_content),
                    positiveButton = R.string.yes,
                    negativeButton = R.string.no,
                    dialogTag = tag
            )
            dialogShower.show(dialogConfig, dialogShower.fm)

            return buttonResult
        }
    }
}
