/*
 * Turns a page action into a single asynchronous element result.
 */
package app.editor.pageaction

import document.actions.ElementResult
import io.reactivex.Single

interface PageClickUseCase {
    fun handle(action: PageAction): Single<ElementResult>
}
