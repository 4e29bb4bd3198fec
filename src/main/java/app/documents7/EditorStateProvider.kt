/*
 * Clears three stores at once, and completes only after every clear finishes.
 */
package app.documents7

import app.editor.sync.AttachmentSyncGroup
import app.editor.sync.TaskStatusFacade
import app.pages2.PageRepository
import io.reactivex.Completable

class EditorStateProvider(
    private val settings: PageRepository,
    private val taskStatusFacade: TaskStatusFacade,
    private val templateSource: AttachmentSyncGroup
) {

    fun create(): Completable {
        // mergeArray subscribes to all three clears in parallel, and it fails as soon as any one
        // of them errors.
        return Completable.mergeArray(
            settings.clearAll(),
            taskStatusFacade.clearAll(),
            templateSource.clearAll()
        )
    }
}
