/*
 * Contract for turning an ElementRequest into a deferred FolderState.
 */
package document.actions

import io.reactivex.Single
import app.render.ElementRequest

interface ElementHandler {
    fun handle(provider: ElementRequest): Single<FolderState>
}
