/*
 * Defines the closed set of events that step rows report to one listener. StepListAdapter emits
 * AddViewer and AddCC itself and passes the same listener to its view holders for the rest.
 * Because the class is sealed, a `when` over StepAction can be checked for exhaustiveness.
 */
package app.diff

import app.flows.model.AccessMode
import app.flows.model.SignerMode
import app.invite2.InviteStep2
import app.signers.model.SignerV2

sealed class StepAction  {

    /**
     * Identifies the step by its number only, not by the step object.
     */
    data class RemoveStep(val stepNumber: Int): StepAction()

    object AddStepAction: StepAction()

    data object AddCC: StepAction()

    data object AddViewer: StepAction()

    /**
     * Each email action pairs the address with the step that holds it.
     */
    data class RemoveStepCCEmail(val email: String, val step: InviteStep2): StepAction()

    data class EditStepCCEmail(val email: String, val step: InviteStep2): StepAction()

    data class AddStepCCEmail(val flow: AccessMode, val step: InviteStep2) : StepAction()

    data class RemoveStepViewerEmail(val email: String, val step: InviteStep2): StepAction()

    data class EditStepViewerEmail(val email: String, val step: InviteStep2): StepAction()

    data class AddStepViewerEmail(val flow: AccessMode, val step: InviteStep2) : StepAction()

    data class MoveSigner(val signer: SignerV2): StepAction()

    data class MoveSignerIntoStep(val step: InviteStep2) : StepAction()

    data class UpdateSignerSettings(val signer: SignerV2) : StepAction()

    data class UpdateDeliveryType(val signer: SignerV2) : StepAction()

    data class RemoveSignerData(val signer: SignerV2) : StepAction()

    data class SetSignerEmail(val flow: AccessMode, val signer: SignerV2) : StepAction()

    /**
     * Takes a SignerMode, unlike SetSignerEmail, which takes an AccessMode.
     */
    data class SetSignerPhone(val flow: SignerMode, val signer: SignerV2) : StepAction()

    data class RemoveCCItem(val step: InviteStep2) : StepAction()

    data class RemoveViewerItem(val step: InviteStep2) : StepAction()
}
