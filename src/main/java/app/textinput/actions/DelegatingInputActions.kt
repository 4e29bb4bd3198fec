/*
 * Adapts toolbar callbacks onto the input actions and forwards each one to the matching action. An
 * opening failure is the exception: it goes straight to the analytics tracker.
 */
package app.textinput.actions

import analytics.InviteAnalyticsEvents

internal class DelegatingInputActions(
    private val actions: InputActions,
    private val fieldModeStore: InviteAnalyticsEvents
) : ToolbarCallbacks {

    override fun onModeToggled(isFieldInvite: Boolean) {
        actions.openQuickInvite(isFieldInvite)
    }

    override fun onConfigureTapped() {
        actions.onConfigureTapped()
    }

    override fun onOpeningFailed() {
        fieldModeStore.trackQuickInviteOpeningFailed()
    }

    override fun onQuickInviteIntention() {
        actions.onQuickInviteIntention()
    }
}
