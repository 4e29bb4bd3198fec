/*
 * Adds dialog helpers to a DialogHost, building DialogConfig objects and showing them through the
 * host's show with its fm. showCreateDocDialog opens an input dialog prefilled with a default name
 * and returns the entered text as LiveData tied to a fixed request key. showWarningDialog shows a
 * plain alert with a literal message and returns nothing.
 */
package app.document

import androidx.lifecycle.LiveData
import app.dialog.DialogShower
import app.dialog3.DialogConfig
import app.dialog3.observeTextResult
import app.navigation.Text2
import com.meltadex.android.R

interface DialogHost : DialogShower {

    class DocumentDialogs {

        companion object {

            fun DialogHost.showCreateDocDialog(
                defValue: String,
            ): LiveData<String> {
                val resultKey = "create_doc_from_template_dialog"
                // The result is observed under the same key the dialog reports to, and before the
                // dialog is shown, so the returned LiveData is already wired when the user
                // confirms.
                val result = observeTextResult(resultKey)
                DialogConfig.InputConfig(
                    title = Text2.Resource(R.string.save_as_dialog_title),
                    hint = R.string.save_as_hint,
                    positiveBtnText = R.string.save_as_dialog_positive_button,
                    initialValue = defValue,
                    requestKey = resultKey
                ).let { show(it, fm) }

                return result
            }

            fun DialogHost.showWarningDialog(message: String) {
                DialogConfig.AlertConfig(
                    title = Text2.Resource(R.string.warning),
                    message = Text2.Literal(message)
                ).let { show(it, fm) }
            }
        }
    }
}
