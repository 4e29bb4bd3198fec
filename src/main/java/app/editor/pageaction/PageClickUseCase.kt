package app.editor.pageaction

import document.actions.ElementResult
import f90.z

/**
 * Turns a page action into a stream of element results.
 */
interface PageClickUseCase {
    fun handle(action: PageAction): z<ElementResult>
}
