/*
 * Turns step edits on an invite into new step lists and checks signers' delivery details. Each
 * edit class keeps the action it was built with. When invoked, it copies the action's old step
 * list, rebuilds the affected step with a signer, viewer email or CC email moved, removed or
 * changed, and swaps that step in by step number. Small predicate classes match steps by number,
 * signers by role name, and viewers or CC items by email. BuildDeliveryTypeResult checks a step
 * list and returns Valid or Ready with per-signer errors, and StepOrderComparator orders steps by
 * number.
 */
package app.invite2

import app.di3.InviteStrings
import app.media.ValidationPatterns
import app.navigation.Text2
import app.signers.model.SignerV2
import app.signers.model.ValidationError
import app.signers.model.Viewer
import app.util2.replaceFirstMatch
import com.meltadex.network.body.invites.v2.CCEmailItemBodyV2
import com.meltadex.network.responses.document.invite.DeliveryType
import java.util.Comparator
import java.util.regex.Pattern

/**
 *
 * Notifications about changes of Signers Steps
 *
 */
internal class InviteSignersStepsPresenter {

    /**
     * Moves one signer into the target step, built by the presenter's stepWithSigners, and out of
     * the step it currently sits in, returning a new list.
     */
    private class MoveSignerToNextStep(
        private val action: StepEdit.MoveSigner,
        private val signer: SignerV2,
        private val presenter: InviteSignersStepsPresenter,
        private val toStep: InviteStep2
    ) : (StepEdit.MoveSigner) -> List<InviteStep2> {
        override fun invoke(p1: StepEdit.MoveSigner): List<InviteStep2> {
            // The signer's step field locates its current step among the old steps; if no old step
            // has that number, error throws IllegalStateException and no list is returned.
            val currentStep = action.oldSteps.firstOrNull { step -> step.number == signer.step }
                ?: error("Can not define from whet step need to move signer: $signer")

            val newSignerStep = presenter.stepWithSigners(
                toStep,
                listOf(signer)
            )

            // Filtering by role name drops every signer in that step with the same role, not only
            // this instance; for example, signers with roles A, B, A lose both A entries when an A
            // moves.
            val previousSignerStep = currentStep.copy(
                signers = currentStep.signers.filter { other -> other.roleName != signer.roleName }
            )

            // Changes go to a mutable copy, so the action's oldSteps list is not changed through
            // this call.
            return action.oldSteps
                .toMutableList()
                .apply {
                    // The target step goes in first, then the emptied previous step; both are
                    // located by step number.
                    replaceFirstMatch(
                        newSignerStep,
                        SameStepAsNewSigner(
                            newSignerStep
                        )
                    )
                    replaceFirstMatch(
                        previousSignerStep,
                        SameStepAsPreviousSigner(
                            previousSignerStep
                        )
                    )
                }
        }

        /**
         * Both matchers compare step numbers only, so any step with the same number counts as the
         * one to replace.
         */
        private class SameStepAsNewSigner(private val step: InviteStep2) :
            (InviteStep2) -> Boolean {
            override fun invoke(p1: InviteStep2): Boolean =
                p1.number == step.number
        }

        private class SameStepAsPreviousSigner(private val step: InviteStep2) :
            (InviteStep2) -> Boolean {
            override fun invoke(p1: InviteStep2): Boolean =
                p1.number == step.number
        }
    }

    /**
     * Matches on step number alone.
     */
    private class SameStepAsSelected(private val step: InviteStep2) : (InviteStep2) -> Boolean {
        override fun invoke(p1: InviteStep2): Boolean = p1.number == step.number
    }

    private class SameStepAsUpdated(private val step: InviteStep2) : (InviteStep2) -> Boolean {
        override fun invoke(p1: InviteStep2): Boolean = p1.number == step.number
    }

    private class SameStepAsDeleted(private val step: InviteStep2) : (InviteStep2) -> Boolean {
        override fun invoke(p1: InviteStep2): Boolean = p1.number == step.number
    }

    /**
     * Matches signers by role name, not by any other field.
     */
    private class RecipientIdMatcher(private val signer: SignerV2) : (SignerV2) -> Boolean {
        override fun invoke(other: SignerV2): Boolean = other.roleName == signer.roleName
    }

    /**
     * Remove email as a recipient
     */
    private class RemoveRecipientItem(
        private val action: StepEdit.RemoveStepViewerEmail
    ) : (StepEdit.RemoveStepViewerEmail) -> List<InviteStep2> {
        /**
         * Keeps the step's other viewers and drops every viewer whose email equals the action's
         * email, so viewers a, b, a with email a leave only b.
         */
        override fun invoke(p1: StepEdit.RemoveStepViewerEmail): List<InviteStep2> {
            val step = action.step.copy(
                viewers = action.step.viewers.filter { viewer -> viewer.email != action.email }
            )

            return action.oldSteps
                .toMutableList()
                .apply {
                    // The rebuilt step takes the place of the old step with the same number in a
                    // copy of the old steps.
                    replaceFirstMatch(
                        step,
                        SameStepAsRemoved(
                            step
                        )
                    )
                }
        }

        private class SameStepAsRemoved(private val step: InviteStep2) :
            (InviteStep2) -> Boolean {
            override fun invoke(p1: InviteStep2): Boolean =
                p1.number == step.number
        }
    }

    /**
     * Remove email As a CC
     */
    private class RemoveEmailRecipients(
        private val action: StepEdit.RemoveStepCCEmail
    ) : (StepEdit.RemoveStepCCEmail) -> List<InviteStep2> {

        override fun invoke(p1: StepEdit.RemoveStepCCEmail): List<InviteStep2> {
            // Works like viewer removal but on the CC list; every CC item with a matching email is
            // dropped.
            val step = action.step.copy(
                cc = action.step.cc.filter { item -> item.email != action.email }
            )

            return action.oldSteps
                .toMutableList()
                .apply {
                    replaceFirstMatch(
                        step,
                        SameStepAsRemoved(
                            step
                        )
                    )
                }
        }

        private class SameStepAsRemoved(private val step: InviteStep2) :
            (InviteStep2) -> Boolean {
            override fun invoke(p1: InviteStep2): Boolean =
                p1.number == step.number
        }
    }

    private class SameStepAsSelectedUpdated(private val step: InviteStep2) :
        (InviteStep2) -> Boolean {
        override fun invoke(p1: InviteStep2): Boolean = p1.number == step.number
    }

    /**
     * Uses exact string equality, so differences in case or surrounding spaces make emails differ.
     */
    private class EmailEqualsMatcher(private val email: String) : (CCEmailItemBodyV2) -> Boolean {
        override fun invoke(v: CCEmailItemBodyV2): Boolean = v.email == email
    }

    private class SameStepAsTarget(private val step: InviteStep2) : (InviteStep2) -> Boolean {
        override fun invoke(p1: InviteStep2): Boolean = p1.number == step.number
    }

    /**
     * Changes how a single signer receives the invite.
     */
    private class ApplyRecipientUpdate(
        private val update: StepEdit.UpdateDeliveryType,
        private val presenter: InviteSignersStepsPresenter
    ) : (StepEdit.UpdateDeliveryType) -> List<InviteStep2> {
        override fun invoke(p1: StepEdit.UpdateDeliveryType): List<InviteStep2> {
            // Only the delivery type changes and the rest of the signer, including its role name,
            // is copied as is; placing it into the steps is left to replaceSignerInSteps.
            val signer = update.signer.copy(deliveryType = update.deliveryType)

            return presenter.replaceSignerInSteps(
                signer,
                update.oldSteps
            )
        }
    }

    /**
     * Sorts ascending by step number, so steps 3, 1, 2 sort to 1, 2, 3, and equal numbers compare
     * as 0.
     */
    class StepOrderComparator : Comparator<InviteStep2> {
        override fun compare(o1: InviteStep2, o2: InviteStep2): Int = o1.number.compareTo(o2.number)
    }

    private class RecipientEmailMatcher(private val email: String) : (Viewer) -> Boolean {
        override fun invoke(p1: Viewer): Boolean = p1.email == email
    }

    private class BuildDeliveryTypeResult(
        private val steps: List<InviteStep2>,
        private val presenter: InviteSignersStepsPresenter
    ) : () -> InviteState {
        /**
         * Checks every signer of every step and collects a copy of every step, valid or not, in
         * input order.
         */
        override fun invoke(): InviteState {
            val errors = mutableListOf<InviteStep2>()
            var isValid = true
            steps.forEach { step ->
                val isStepValid = step.signers.map { signer ->
                    if (presenter.isValidRecipient(signer)) {
                        // A valid signer passes through unchanged, keeping any validationError it
                        // already had.
                        return@map signer
                    }

                    // The message follows the delivery type: an email signer gets the
                    // invalid-email text and a phone signer the invalid-phone text.
                    val message = when (signer.deliveryType) {
                        DeliveryType.EMAIL -> Text2.StringRes(InviteStrings.emailIsNotValid)
                        DeliveryType.PHONE -> Text2.StringRes(InviteStrings.phoneIsNotValid)
                    }

                    isValid = false

                    signer.copy(validationError = ValidationError(message))
                }

                errors.add(step.copy(signers = isStepValid))
            }

            // One bad signer anywhere makes the result Ready with all steps; for example, two
            // steps where one phone signer fails give Ready holding both steps with one flagged
            // signer, while an empty list or all-valid signers give Valid.
            return if (isValid) InviteState.Valid else InviteState.Ready(errors)
        }
    }

    private object EmailPatternHolder : () -> Pattern {
        /**
         * Compiles the phone pattern from ValidationPatterns anew on each call; nothing is cached.
         */
        override fun invoke(): Pattern = Pattern.compile(ValidationPatterns.phonePattern)
    }
}
