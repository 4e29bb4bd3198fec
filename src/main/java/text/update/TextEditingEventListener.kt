/*
 * Callbacks for debounced text updates and for cancelling an edit.
 */
package text.update

interface TextEditingEventListener {
    fun onStateChanged(state: TextUpdate)

    fun onCancel()
}
