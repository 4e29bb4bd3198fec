/*
 * Callbacks that receive an auth method to apply or revert, plus three lifecycle hooks.
 */
package editor.actions

import auth.AuthMethod

interface ActionHandler {

    fun applyAction(method: AuthMethod)

    fun revertAction(method: AuthMethod)

    fun onStart()

    fun onReset()

    fun onStop()

}
