/*
 * Lets any DialogShower raise two alert dialogs for a Sign kind (Signature, Initials or Stamp).
 * One reports a count and offers only OK. The other asks the user to confirm a deletion and hands
 * back the button they chose. Both map the kind to formatted string resources, build a
 * DialogConfig.AlertConfig and pass it to show with fm.
 */
package app.sign

import androidx.lifecycle.LiveData
import app.dialog.DialogShower
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import app.navigation.Text2 as Text
import com.meltadex.network.responses.document.Sign
import java.util.Locale
import signing.StringIds

interface SignDialogHost : DialogShower {

    fun showSignDialog(sign: Sign, count: Int) {
        // Each Sign kind passes its English name as the argument to the same title resource; since
        // the when is an expression, every kind needs a branch.
        val type = when (sign) {
            Sign.Signature -> Text.FormatRes(StringIds.signTitle, "Signature")
            Sign.Initials -> Text.FormatRes(StringIds.signTitle, "Initials")
            Sign.Stamp -> Text.FormatRes(StringIds.signTitle, "Stamp")
        }
        // The lowercase forms use the device's default locale, and both members of the pair get
        // the same lowercase name, e.g. "stamp" and "stamp" for Sign.Stamp.
        val (typeLowerCase, pluralPostfix) = when (sign) {
            Sign.Signature -> Pair("Signature".lowercase(Locale.getDefault()), "Signature".lowercase(Locale.getDefault()))
            Sign.Initials -> Pair("Initials".lowercase(Locale.getDefault()), "Initials".lowercase(Locale.getDefault()))
            Sign.Stamp -> Pair("Stamp".lowercase(Locale.getDefault()), "Stamp".lowercase(Locale.getDefault()))
        }
        // The message resource receives three arguments in this order: count, the lowercase name
        // and the second pair member; with count 2 and Initials they are 2, "initials",
        // "initials".
        show(
            DialogConfig.AlertConfig(
                title = type,
                message = Text.FormatRes(
                    StringIds.signCountMessage,
                    count,
                    typeLowerCase,
                    pluralPostfix,
                ),
                positiveBtnText = android.R.string.ok,
            ),
            fm,
        )
    }

    fun showDeleteSignDialog(sign: Sign): LiveData<DialogButton> {
        // Obtained before show and keyed by the same string as requestKey below, so the button
        // pressed in this dialog is delivered to the returned LiveData.
        val buttonResult = observeButtonResult("delete_item_dialog")

        val text = when (sign) {
            Sign.Signature -> Text.FormatRes(StringIds.deleteSignMessage, "Signature")
            Sign.Initials -> Text.FormatRes(StringIds.deleteSignMessage, "Initials")
            Sign.Stamp -> Text.FormatRes(StringIds.deleteSignMessage, "Stamp")
        }
        val header = when (sign) {
            Sign.Signature -> Text.FormatRes(StringIds.deleteSignTitle, "Signature")
            Sign.Initials -> Text.FormatRes(StringIds.deleteSignTitle, "Initials")
            Sign.Stamp -> Text.FormatRes(StringIds.deleteSignTitle, "Stamp")
        }

        show(
            DialogConfig.AlertConfig(
                title = header,
                message = text,
                positiveBtnText = StringIds.deleteButtonText,
                negativeBtnText = StringIds.cancelButtonText,
                requestKey = "delete_item_dialog",
            ),
            fm,
        )
        return buttonResult
    }

}
