/*
 * Shows a text-input dialog for naming a template, prefilled with the given value, and returns
 * LiveData carrying the entered text.
 */
package app.templates

import app.dialog3.DialogConfig
import app.dialog3.observeTextResult
import androidx.lifecycle.LiveData
import app.dialog.DialogShower
import app.navigation.Text2

interface TemplateDialogHost : DialogShower {
    fun showMakeTemplateDialog(defaultValue: String): LiveData<String> {
        // The observer's key must match the dialog's requestKey below, or the result never
        // arrives.
        val result = observeTextResult("make_template_dialog")
        show(
            DialogConfig.InputConfig(
                title = Text2.StringRes(TemplateDialogRes.title1),
                message = Text2.StringRes(TemplateDialogRes.description),
                hint = TemplateDialogRes.hint1,
                inputType = TemplateDialogRes.inputType,
                initialValue = defaultValue,
                requestKey = "make_template_dialog"
            ),
            fm
        )
        return result
    }
}
