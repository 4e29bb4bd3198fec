/*
 * Holds a step's UI state: empty, or an InviteStep2 with three boolean display flags.
 */
package app.diff

import app.invite2.InviteStep2

sealed class StepUIState {
    object StepUIEmpty : StepUIState()
    data class StepUIItem(
        val step: InviteStep2,
        val isViewRoleExpanded: Boolean,
        val isCCExpanded: Boolean,
        val isAbleToAddViewer: Boolean
    ) : StepUIState()
}
