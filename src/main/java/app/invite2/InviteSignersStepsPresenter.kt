/*
 * Turns each StepEdit request into a new list of signing steps and pushes that list into the
 * shared `act` stream inherited from BaseInviteSignersPresenter. `process` picks one handler per
 * edit type and subscribes to the Observable it returns, sending any error to `act.onError`.
 * Handlers that need document facts (loading, adding a step, entering an email) read the
 * `documentData` stream. The handlers written inline here copy `oldSteps` and the affected step,
 * then put the new step back by matching its `number`. Some handlers emit into `act` themselves,
 * so `process` wraps only the others with `doOnNext`.
 */
package app.invite2

import android.content.Context
import android.content.Intent
import app.flows.model.InviteSignersDocumentData
import app.jalvonia.TextInputSettings
import app.media.ValidationPatterns
import app.signers.InviteSigner
import app.util2.replaceFirstMatch
import app.util2.subscribeSafely
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.screen_invite_signers.invite.invite_default.CannotRemoveLastRemainingStepException
import com.meltadex.screen_invite_signers.invite.invite_default.NoRolesInDocumentException
import com.meltadex.screen_invite_signers.invite.invite_default.StepsCountLimitReachedException
import com.meltadex.screen_text_input.TextInputFeature
import com.meltadex.screen_text_input.TextInputRoute
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.regex.Pattern

internal class InviteSignersStepsPresenter : BaseInviteSignersPresenter() {

    /**
     * Compiled once, on first use, and then shared by every email input route this presenter
     * builds.
     */
    private val emailPattern: Pattern by lazy { Pattern.compile(ValidationPatterns.regex()) }

    /**
     * The Disposable argument is ignored, and nothing runs until the returned lambda is called.
     * Each call subscribes once more. Branches without `doOnNext` here belong to handlers that
     * already emit into `act`, so each result reaches `act` only once. Because this `when` is an
     * expression with no `else`, a new StepEdit subtype will not compile until it gets a branch.
     */
    fun process(input: StepEdit, activity: BaseActivity): (Disposable) -> Unit = { _ ->
        val steps: Observable<List<InviteStep2>> = when (input) {
            is StepEdit.Init -> loadSteps(activity).doOnNext { act.onNext(it) }
            is StepEdit.AddStep -> addStep(input).doOnNext { act.onNext(it) }
            is StepEdit.RemoveStep -> removeStep(input).doOnNext { act.onNext(it) }
            is StepEdit.OpenEmailInput -> openEmailInput(input, activity).doOnNext { act.onNext(it) }
            is StepEdit.MoveSigner -> moveSigner(input).doOnNext { act.onNext(it) }
            is StepEdit.UpdateSignerSettings -> updateSignerSettings(input, activity)
            is StepEdit.SetSignerEmail -> setSignerEmail(input, activity)
            is StepEdit.SetSignerPhone -> setSignerPhone(input, activity)
            is StepEdit.RemoveSignerEmail -> removeSignerEmail(input).doOnNext { act.onNext(it) }
            is StepEdit.UpdateDeliveryType -> updateDeliveryType(input).doOnNext(act::onNext)
            is StepEdit.AddStepCCEmail -> addStepCCEmail(input, activity)
            is StepEdit.EditStepCCEmail -> editStepCCEmail(input, activity)
            is StepEdit.RemoveStepCCEmail -> removeStepCCEmail(input).doOnNext { act.onNext(it) }
            is StepEdit.RemoveAllStepCCs -> removeAllStepCCs(input).doOnNext { act.onNext(it) }
            is StepEdit.AddStepViewerEmail -> addStepViewerEmail(input, activity)
            is StepEdit.EditStepViewerEmail -> editStepViewerEmail(input, activity)
            is StepEdit.RemoveStepViewerEmail -> removeStepViewerEmail(input).doOnNext { act.onNext(it) }
            is StepEdit.RemoveAllStepViewers -> removeAllStepViewers(input).doOnNext { act.onNext(it) }
        }
        steps.subscribeSafely(onError = { e -> act.onError(e) })
    }

    private fun loadSteps(activity: BaseActivity): Observable<List<InviteStep2>> {
        // The empty-roles check throws inside `doOnNext`. That turns the emission into `onError`,
        // which `process` forwards to `act.onError`. Otherwise the settings-derived steps are
        // merged with the document's roles on each emission.
        return documentData
            .doOnNext { data: InviteSignersDocumentData ->
                if (data.rolesUsedInDocument.isEmpty()) {
                    throw NoRolesInDocumentException()
                }
            }
            .map { data ->
                MergeStepsFunction(
                    InviteSettingsToStepsFunction(data.inviteSettings).invoke(),
                    data.rolesUsedInDocument,
                    activity
                ).invoke()
            }
    }

    private fun addStep(input: StepEdit.AddStep): Observable<List<InviteStep2>> {
        return documentData.flatMap { data: InviteSignersDocumentData ->
            val rolesCount = data.rolesUsedInDocument.size
            // At most one step per role used in the document. With 3 roles and 3 steps, the add
            // fails with StepsCountLimitReachedException.
            if (input.oldSteps.size >= rolesCount) {
                Observable.error<List<InviteStep2>>(StepsCountLimitReachedException())
            } else {
                val steps = input.oldSteps
                // With no steps, `maxOfOrNull` gives null, so the number is -1 + 1 = 0. Gaps are
                // not filled: steps 0 and 5 get a step 6.
                val number = (steps.maxOfOrNull { it.number } ?: -1) + 1
                Observable.just<List<InviteStep2>>(mutableListOf<InviteStep2>().apply {
                    addAll(steps)
                    // The new step is numbered one past the highest existing number, so steps numbered 0, 1 and 2
                    // get a step numbered 3 appended.
                    add(InviteStep2.create(number))
                })
            }
        }
    }

    private fun removeStep(input: StepEdit.RemoveStep): Observable<List<InviteStep2>> {
        // Running inside `map` turns the exceptions below into `onError` rather than letting them
        // escape `process`.
        return Observable.just(input).map { _ ->
            val steps = input.oldSteps
            // Read before the size check. An out-of-range index therefore fails with
            // IndexOutOfBoundsException even when only one step exists.
            val removed = steps[input.stepIndex]
            if (steps.size == 1) {
                throw CannotRemoveLastRemainingStepException()
            }
            // Signers of the removed step go to the previous step, or to the next one for the first step
            val neighbor = steps[if (input.stepIndex - 1 < 0) input.stepIndex + 1 else input.stepIndex - 1]
            val merged = mergeSigners(neighbor, removed.signers)
            val result = steps.toMutableList()
            // The neighbor is located by `number`, so step numbers are expected to be unique.
            // After this replacement `removed` is still present and can be removed by equality.
            result.replaceFirstMatch(merged) { it.number == merged.number }
            result.remove(removed)
            result
        }
    }

    private fun mergeSigners(step: InviteStep2, signers: List<InviteSigner>): InviteStep2 {
        // The moved signers go after the neighbor's own signers, and both keep their order.
        return step.copy(signers = step.signers + signers)
    }

    private fun openEmailInput(input: StepEdit.OpenEmailInput, activity: BaseActivity): Observable<List<InviteStep2>> {
        val context: Context = activity
        // If the result Intent lacks "VALUE_KEY", `requireNotNull` throws and the stream errors.
        // `withLatestFrom` drops the email if `documentData` has not emitted yet.
        return emailInputRoute(input.titleRes, input.suggestions)
            .flatMap { route -> activity.openForResult(route) }
            .map { intent: Intent -> requireNotNull(intent.getStringExtra("VALUE_KEY")) }
            .withLatestFrom(documentData) { email: String, data: InviteSignersDocumentData ->
                buildStepsWithEmail(data, input.oldSteps, email, context)
            }
    }

    private fun emailInputRoute(titleRes: Int, suggestions: List<String>?): Observable<TextInputRoute> {
        val validation = Observable.just(TextInputFeature.Validation(emailPattern))
        // A non-null list, even an empty one, adds a Suggestions feature next to Validation. Null
        // gives Validation only. Both `zip`s wait for `textInputSettings`, and because each `just`
        // source emits once, at most one route comes out.
        return if (suggestions != null) {
            Observable.zip(
                validation,
                Observable.just(suggestions).map { list: List<String> -> TextInputFeature.Suggestions(list) },
                textInputSettings
            ) { validationFeature: TextInputFeature.Validation,
                suggestionsFeature: TextInputFeature.Suggestions,
                settings: TextInputSettings ->
                TextInputRoute(titleRes, settings, listOf(validationFeature, suggestionsFeature))
            }
        } else {
            Observable.zip(
                validation,
                textInputSettings
            ) { validationFeature: TextInputFeature.Validation, settings: TextInputSettings ->
                TextInputRoute(titleRes, settings, listOf(validationFeature))
            }
        }
    }

    private fun moveSigner(input: StepEdit.MoveSigner): Observable<List<InviteStep2>> {
        // `fromCallable` defers the move until subscription and turns a thrown exception into
        // `onError`.
        return Observable.fromCallable { MoveSignerFunction(input).invoke() }
    }

    private fun updateSignerSettings(input: StepEdit.UpdateSignerSettings, activity: BaseActivity): Observable<List<InviteStep2>> {
        // Unlike the `map`-based handlers, this runs eagerly while `process` builds its
        // Observable. When `findSigner` finds nothing, the old list is emitted unchanged.
        val steps = input.oldSteps.findSigner(input.oldStep, input.oldSigner)?.let { (stepIndex, signerIndex, signer) ->
            input.oldSteps.toMutableList().apply {
                replace(stepIndex, input.oldStep.copy(signers = input.oldStep.signers.toMutableList().apply {
                    // Only the signer at `signerIndex` in a copy of `oldStep` is replaced. The
                    // copied step then takes the place at `stepIndex`.
                    replace(signerIndex, input.updateSignerData(signer).toInviteSigner(activity))
                }))
            }
        } ?: input.oldSteps
        return Observable.just(steps).doOnNext { act.onNext(it) }
    }

    private fun setSignerEmail(input: StepEdit.SetSignerEmail, activity: BaseActivity): Observable<List<InviteStep2>> {
        // `email` and `temporaryEmail` get the same value, and `basedOn` is set to the pending
        // text from resources.
        val steps = input.oldSteps.replaceStepSigner(input.oldStep, input.oldSigner, update = { oldSigner ->
            oldSigner.copy(
                email = input.email,
                temporaryEmail = input.email,
                basedOn = activity.getString(R.string.text_input_feature_pending_based_on),
            )
        }, create = { InviteSigner(email = input.email, temporaryEmail = input.email) })
        return Observable.just(steps).doOnNext { act.onNext(it) }
    }

    private fun setSignerPhone(input: StepEdit.SetSignerPhone, activity: BaseActivity): Observable<List<InviteStep2>> {
        // For a phone signer, `temporaryEmail` holds the normalized phone number. `represent`
        // keeps the full phone data.
        val steps = input.oldSteps.replaceStepSigner(input.oldStep, input.oldSigner, update = { oldSigner ->
            oldSigner.copy(
                phone = input.represent.normalizedPhone,
                represent = input.represent,
                temporaryEmail = input.represent.normalizedPhone,
                basedOn = activity.getString(R.string.text_input_feature_pending_based_on),
            )
        }, create = { InviteSigner(phone = input.represent.normalizedPhone, temporaryEmail = input.represent.normalizedPhone, represent = input.represent) })
        return Observable.just(steps).doOnNext { act.onNext(it) }
    }

    private fun removeSignerEmail(input: StepEdit.RemoveSignerEmail): Observable<List<InviteStep2>> {
        return Observable.just(input).map { _ ->
            val signer = input.oldSigner.copy(email = "", temporaryEmail = "")
            replaceSigner(signer, input.oldSteps)
        }
    }

    private fun replaceSigner(signer: InviteSigner, steps: List<InviteStep2>): List<InviteStep2> {
        // `first` throws NoSuchElementException when no step holds this id. Inside the caller's
        // `map`, that becomes `onError`.
        val step = steps.first { candidate -> candidate.signers.any { it.id == signer.id } }
        // Every signer with a matching id in that step is swapped. The step then replaces the one
        // with the same `number`.
        val updated = step.copy(signers = step.signers.map { if (it.id == signer.id) signer else it })
        return steps.toMutableList().apply {
            replaceFirstMatch(updated) { it.number == updated.number }
        }
    }

    private fun updateDeliveryType(input: StepEdit.UpdateDeliveryType): Observable<List<InviteStep2>> {
        // The delegate supplies its own Observable, and `process` adds the emission into `act`.
        return UpdateDeliveryTypeFunction(
            input.delivery, input.oldSteps, input.oldStep, input.oldSigner
        ).invoke()
    }

    private fun addStepCCEmail(input: StepEdit.AddStepCCEmail, activity: BaseActivity): Observable<List<InviteStep2>> {
        val steps = AddStepCCsFunction(
            context = activity,
            oldSteps = input.oldSteps,
            oldStep = input.oldStep,
            newSigner = input.newSigner
        ).invoke()
        return Observable.just(steps).doOnNext { act.onNext(it) }
    }

    private fun editStepCCEmail(input: StepEdit.EditStepCCEmail, activity: BaseActivity): Observable<List<InviteStep2>> {
        val steps = EditStepNotificationEmailFunction(
            input.email,
            input.oldSteps,
            input.oldStep,
            activity
        ).invoke()
        return Observable.just(steps).doOnNext { act.onNext(it) }
    }

    private fun removeStepCCEmail(input: StepEdit.RemoveStepCCEmail): Observable<List<InviteStep2>> {
        return Observable.just(input).map { _ ->
            val step = input.oldStep.copy(ccs = input.oldStep.ccs.toMutableList().apply {
                // `removeAt` takes `oldSigner` as a position in `ccs`. A position out of range
                // throws inside `map` and becomes `onError`.
                removeAt(input.oldSigner)
            })
            input.oldSteps.toMutableList().apply {
                replaceFirstMatch(step) { it.number == step.number }
            }
        }
    }

    private fun removeAllStepCCs(input: StepEdit.RemoveAllStepCCs): Observable<List<InviteStep2>> {
        return Observable.just(input).map { _ ->
            val step = input.oldStep.copy(ccs = emptyList())
            val steps = input.oldSteps.toMutableList()
            steps.replaceFirstMatch(step) { it.number == step.number }
            steps
        }
    }

    private fun addStepViewerEmail(
        input: StepEdit.AddStepViewerEmail,
        activity: BaseActivity
    ): Observable<List<InviteStep2>> {
        val newSigner = input.newSigner
        val steps = AddStepViewersFunction(
            context = activity,
            oldSteps = input.oldSteps,
            oldStep = input.oldStep,
            newSigner = newSigner
        ).invoke()
        return Observable.just(steps).doOnNext { act.onNext(it) }
    }

    private fun editStepViewerEmail(
        input: StepEdit.EditStepViewerEmail,
        activity: BaseActivity
    ): Observable<List<InviteStep2>> {
        val steps = input.oldSteps.replaceStepSigner(input.oldStep, input.oldSigner, update = { oldSigner ->
            // A contact may carry only a name when it has no email
            val newValue = (input.email?.email ?: input.email?.name) ?: oldSigner.email
            oldSigner.copy(
                email = newValue,
                temporaryEmail = newValue,
                basedOn = activity.getString(R.string.text_input_feature_pending_based_on),
            )
        }, create = { InviteSigner(email = input.email?.email ?: "") })
        return Observable.just(steps).doOnNext { act.onNext(it) }
    }

    private fun removeStepViewerEmail(input: StepEdit.RemoveStepViewerEmail): Observable<List<InviteStep2>> {
        return Observable.just(input).map { _ ->
            val step = input.oldStep.copy(viewers = input.oldStep.viewers.toMutableList().apply {
                // `oldSigner` is a position in `viewers` here, and a bad position becomes
                // `onError` through `map`.
                removeAt(input.oldSigner)
            })
            input.oldSteps.toMutableList().apply {
                replaceFirstMatch(step) { it.number == step.number }
            }
        }
    }

    private fun removeAllStepViewers(input: StepEdit.RemoveAllStepViewers): Observable<List<InviteStep2>> {
        return Observable.just(input).map { _ ->
            val step = input.oldStep.copy(viewers = emptyList())
            val steps = input.oldSteps.toMutableList()
            steps.replaceFirstMatch(step) { it.number == step.number }
            steps
        }
    }

    companion object {

        private fun buildStepsWithEmail(
            data: InviteSignersDocumentData,
            steps: List<InviteStep2>,
            email: String,
            context: Context
        ): List<InviteStep2> {
            // Lives in the companion because it reads no presenter state. Everything it needs is
            // passed in.
            return EmailToStepsFunction(data, steps, email, context).invoke()
        }
    }
}
