package app.sheet

import document.actions.ElementResult
import document.actions.EmptyField
import f90.z
import app.editor.pageaction.PageAction
import app.editor.pageaction.PageClickUseCase
import util.observableJust

/**
 * Every page click resolves to EmptyField, so clicks produce no element here.
 */
class DefaultStatusProvider : PageClickUseCase {

    override fun handle(action: PageAction): z<ElementResult> =
        observableJust(EmptyField)
}
