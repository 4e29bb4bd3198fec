/*
 * Models the email-editing actions as a closed set of steps, each carrying the FreeFormStep it
 * works on, which the base class exposes as step.
 */
package account.email

import app.flows.model.AccessMode

sealed class EmailFlowStep(open val step: FreeFormStep) {
    data class AddEmail(
        val flow: AccessMode,
        override val step: FreeFormStep,
    ) : EmailFlowStep(step)

    data class RemoveEmail(
        val email: String,
        override val step: FreeFormStep,
    ) : EmailFlowStep(step)

    data class EditEmail(
        val email: String,
        override val step: FreeFormStep,
    ) : EmailFlowStep(step)

    data class SetEmailSettings(override val step: FreeFormStep) : EmailFlowStep(step)
}
