package document.actions

import f90.z
import app.render.ElementRequest

/**
 * Turns an element request into a FolderState stream.
 */
interface ElementHandler {
    fun handle(provider: ElementRequest): z<FolderState>
}
