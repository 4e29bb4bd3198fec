package v7

/**
 * The text formatting panel's link to the editor: it sends the actions picked and reads the
 * current state.
 */
interface FormattingEventSource {
    fun onEvent(action: FormattingAction)
    fun getState(): FormattingState
}
