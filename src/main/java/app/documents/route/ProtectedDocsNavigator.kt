/*
 * Adds two input dialogs to any DialogShower: one for a document password and one for a PIN. Each
 * method returns the text-result stream for its own request key and then shows an input dialog on
 * fm with that key. The PIN dialog also takes a caller-chosen fragment tag, so other code can find
 * it later.
 */
package app.documents.route

import android.text.InputType
import app.dialog.DialogShower
import app.dialog3.DialogConfig
import app.dialog3.observeTextResult
import app.navigation.Text2
import com.meltadex.android.R

interface ProtectedDocsNavigator : DialogShower {

    /**
     * The result stream is observed before the dialog is shown so that the entered text keyed by
     * the same request key cannot be missed.
     */
    fun showPasswordDialog(documentTitle: String) =
        observeTextResult("protected_doc_pass_dialog").also {
            // The document name is the title. The password variation of text input masks the typed
            // characters.
            show(
                config = DialogConfig.InputConfig(
                    title = Text2.Literal(documentTitle),
                    message = Text2.StringRes(R.string.input_pass_text),
                    hint = R.string.protected_document_dialog_hint,
                    requestKey = "protected_doc_pass_dialog",
                    positiveBtnText = R.string.submit,
                    inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                ),
                fragmentManager = fm
            )
        }

    /**
     * The token parameter becomes only the dialog's fragment tag; it is not shown or prefilled.
     */
    fun showPinDialog(token: String) =
        observeTextResult("protected_doc_pin_dialog").also {
            // requestKey matches the key observed just above; if they differed, the returned
            // stream would not get this dialog's text. The input type is the same masked text as
            // the password dialog, so letters are accepted as well as digits.
            show(
                config = DialogConfig.InputConfig(
                    title = Text2.StringRes(R.string.input_ping_title),
                    message = Text2.StringRes(R.string.input_ping_text),
                    hint = R.string.protected_document_dialog_hint_pin,
                    requestKey = "protected_doc_pin_dialog",
                    positiveBtnText = R.string.ok,
                    inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                ),
                fragmentManager = fm,
                tag = token
            )
        }
}
