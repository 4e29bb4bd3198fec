package com.meltadex.app.editor

import com.meltadex.app.actions.SheetAction
import app.dialog3.DialogButton
import sheet.ActionSheetChangeEvent

/**
 * Maps the dialog's positive button to the editor's [SheetAction.SAVE] dispatch.
 */
class SheetDialogHandler(
    private val fragment: EditorFragment,
) : (DialogButton) -> Unit {
    override fun invoke(button: DialogButton) {
        when (button) {
            // Only the positive button triggers SAVE. Negative and neutral buttons leave the
            // editor untouched.
            app.dialog3.DialogButton.POSITIVE -> fragment.onActionSheetChange(ActionSheetChangeEvent(SheetAction.SAVE))
            else -> Unit // other buttons are a no-op
        }
    }
}
