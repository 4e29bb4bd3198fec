/*
 * Pairs the invite steps with the roles used in the document.
 */
package app.invite.steps

import app.flows.model.RecipientData2
import app.invite2.InviteStep2

data class UiStepsData(
    val steps: List<InviteStep2>,
    val rolesUsedInDocument: List<RecipientData2>
)
