/*
 * Handles every page click action the same way: it emits EmptyField as a Single, whatever the
 * action holds.
 */
package app.sheet

import document.actions.ElementResult
import document.actions.EmptyField
import io.reactivex.Single
import app.editor.pageaction.PageAction
import app.editor.pageaction.PageClickUseCase
import util.observableJust

class DefaultStatusProvider : PageClickUseCase {

    override fun handle(action: PageAction): Single<ElementResult> =
        observableJust(EmptyField)
}
