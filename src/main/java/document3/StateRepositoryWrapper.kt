package document3

import app.editor.sync.TaskStatusFacade
import app.state.StateDispatcher
import f90.b_2
import f90.z

class StateRepositoryWrapper(
    private val repository: TaskStatusFacade,
    private val dispatcher: StateDispatcher
) {
    // A count of zero maps to the empty state
    private object StateMapper : (Int) -> ScreenState {
        /**
         * Negative counts are not treated specially and become a ValueState.
         */
        override fun invoke(value: Int): ScreenState {
            return if (value == 0) {
                ScreenState.EmptyState
            } else {
                ScreenState.ValueState(value)
            }
        }
    }

    val states: z<ScreenState>
        get() = repository.countCompleted().G(StateMapper::invoke)

    val executor: b_2
        get() = dispatcher.execute()
}
