/*
 * Models a closed set of edit requests against a list of InviteStep2 steps as a sealed hierarchy,
 * so the compiler can check a when over StepEdit for exhaustiveness. Every case except Empty holds
 * oldSteps, and some also hold the signer, step, email, mode or delivery type that the edit
 * targets. Because the cases are data classes, two requests with equal fields compare equal.
 */
package app.invite2

import app.flows.model.AccessMode
import app.flows.model.SignerMode
import app.signers.model.SignerV2
import com.meltadex.network.responses.document.invite.DeliveryType

sealed class StepEdit {

    /**
     * Singleton with no fields, so it carries no step list and is matched by identity or type.
     */
    object Empty : StepEdit()

    data class AddStep(
        val oldSteps: List<InviteStep2>
    ) : StepEdit()

    /**
     * The add variants take an AccessMode flow, while the matching edit and remove email variants
     * take an email String instead.
     */
    data class AddStepCCEmail(
        val flow: AccessMode,
        val step: InviteStep2,
        val oldSteps: List<InviteStep2>
    ) : StepEdit()

    data class AddStepViewerEmail(
        val flow: AccessMode,
        val step: InviteStep2,
        val oldSteps: List<InviteStep2>
    ) : StepEdit()

    data class EditStepCCEmail(
        val email: String,
        val step: InviteStep2,
        val oldSteps: List<InviteStep2>
    ) : StepEdit()

    data class EditStepViewerEmail(
        val email: String,
        val step: InviteStep2,
        val oldSteps: List<InviteStep2>
    ) : StepEdit()

    data class MoveSigner(
        val signer: SignerV2,
        val toStep: InviteStep2,
        val oldSteps: List<InviteStep2>
    ) : StepEdit()

    data class RebuildAfterEditDoc(
        val oldSteps: List<InviteStep2>
    ) : StepEdit()

    data class RemoveAllStepCCs(
        val step: InviteStep2,
        val oldSteps: List<InviteStep2>
    ) : StepEdit()

    data class RemoveAllStepViewers(
        val step: InviteStep2,
        val oldSteps: List<InviteStep2>
    ) : StepEdit()

    data class RemoveSignerData(
        val signer: SignerV2,
        val oldSteps: List<InviteStep2>
    ) : StepEdit()

    /**
     * Picks the step by its Int number rather than by an InviteStep2 value.
     */
    data class RemoveStep(
        val stepNumber: Int,
        val oldSteps: List<InviteStep2>
    ) : StepEdit()

    data class RemoveStepCCEmail(
        val email: String,
        val step: InviteStep2,
        val oldSteps: List<InviteStep2>
    ) : StepEdit()

    data class RemoveStepViewerEmail(
        val email: String,
        val step: InviteStep2,
        val oldSteps: List<InviteStep2>
    ) : StepEdit()

    data class SetSignerEmail(
        val flow: AccessMode,
        val signer: SignerV2,
        val oldSteps: List<InviteStep2>
    ) : StepEdit()

    /**
     * Unlike SetSignerEmail, the mode here is a SignerMode rather than an AccessMode.
     */
    data class SetSignerPhone(
        val flow: SignerMode,
        val signer: SignerV2,
        val oldSteps: List<InviteStep2>
    ) : StepEdit()

    /**
     * Pairs the signer with the DeliveryType to apply to it.
     */
    data class UpdateDeliveryType(
        val signer: SignerV2,
        val deliveryType: DeliveryType,
        val oldSteps: List<InviteStep2>
    ) : StepEdit()

    data class UpdateSignerSettings(
        val signer: SignerV2,
        val oldSteps: List<InviteStep2>
    ) : StepEdit()

}
