/*
 * Turns the completed task count into a ScreenState and passes through the editor's Completable.
 */
package document3

import app.editor.sync.TaskStatusFacade
import app.documents7.EditorStateProvider
import io.reactivex.Completable
import io.reactivex.Single

class StateRepositoryWrapper(
    private val taskStatusFacade: TaskStatusFacade,
    private val editorStateProvider: EditorStateProvider
) {
    // A count of zero maps to the empty state
    private object StateMapper : (Int) -> ScreenState {
        override fun invoke(value: Int): ScreenState {
            return if (value == 0) {
                ScreenState.EmptyState
            } else {
                ScreenState.ValueState(value)
            }
        }
    }

    /**
     * Because this is a getter, each read calls countCompleted again. A count of 0 maps to
     * EmptyState and a count of 3 maps to ValueState(3).
     */
    val states: Single<ScreenState>
        get() = taskStatusFacade.countCompleted().map(StateMapper::invoke)

    /**
     * Each read likewise calls create again.
     */
    val executor: Completable
        get() = editorStateProvider.create()
}
