package app.text

/**
 * Exposes the current formatting state and accepts actions to apply.
 */
interface FormattingEventSource {
    val formattingData : FormattingState
    fun apply(action: FormattingAction)
}
