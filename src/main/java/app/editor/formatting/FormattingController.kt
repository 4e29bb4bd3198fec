/*
 * Adapts the FormattingEventSource interface: state reads go straight to the injected
 * StateProvider, and each incoming action is forwarded to whichever single listener is currently
 * set.
 */
package app.editor.formatting

import v7.FormattingAction
import v7.FormattingEventSource
import v7.FormattingState

class FormattingController(private val formattingProvider: StateProvider) : FormattingEventSource {

    private var listener: FormattingListener? = null

    override fun onEvent(action: FormattingAction) {
        // With no listener set, the action is simply dropped.
        listener?.invoke(action)
    }

    override fun getState(): FormattingState {
        return formattingProvider.getState()
    }

    fun setListener(listener: FormattingListener?) {
        this.listener = listener
    }

    fun interface FormattingListener {
        operator fun invoke(action: FormattingAction)
    }

    fun interface StateProvider {
        fun getState(): FormattingState
    }
}
