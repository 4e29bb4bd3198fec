/*
 * Declares the callbacks a toolbar raises for quick-invite mode, configuration and opening.
 */
package app.textinput.actions

interface ToolbarCallbacks {

    fun onModeToggled(isFieldInvite: Boolean)

    fun onConfigureTapped()

    fun onOpeningFailed()

    fun onQuickInviteIntention()
}
