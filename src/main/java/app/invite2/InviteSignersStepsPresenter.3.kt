/*
 * Builds and edits the ordered list of signing steps for an invite, and publishes every change as
 * an RxJava stream of InviteStep2 lists. processAction stores the incoming StepEdit in
 * currentAction and stores a fresh PublishSubject in stepsSubject. It then either computes the new
 * steps at once from the action's oldSteps, or opens a text input, contact picker or signer
 * settings screen. When that screen returns, the host passes its result to onActivityResult, which
 * reads currentAction again and pushes the updated steps, or a validation error, into
 * stepsSubject. Edits find steps by number and signers by roleName, and several of them renumber
 * the steps from zero after a step is removed.
 */
package app.invite2

import android.content.ContentResolver
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Patterns
import app.di3.InviteStrings
import app.flows.model.AccessMode
import app.flows.model.InviteSignersDocumentData
import app.flows.model.SignerMode
import app.flows.model.RecipientData2
import app.jalvonia.ContactType
import app.invite.DocumentRef
import app.media.ContactKind
import com.meltadex.screen_invite_signers.invite.invite_default.StepsCountLimitReachedException
import app.media.ValidationPatterns
import invite.signers.api.SignerNamesProvider
import ui.navigation.NavigatorListener
import app.navigation.Text2
import app.route2.ContactPickerRoute
import app.route2.Route
import app.routes.invite.SignerLookupSource
import app.routes.invite.SignerSearchSource
import app.routes.invite.SignerSettingsRoute
import app.session2.UserRepository
import app.signers.model.SignerV2
import app.signers.model.Viewer
import app.signing.role.DeliveryType2
import app.util2.copyToArrayList
import app.util2.replaceFirstMatch
import app.util2.resolveIntentUrl
import app.util2.singleFromCallable
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.network.body.invites.v2.CCEmailItemBodyV2
import com.meltadex.network.responses.document.invite.DeliveryType
import com.meltadex.screen_invite_signers.invite.invite_default.DuplicateEmailsInStepException
import com.meltadex.screen_invite_signers.invite.invite_default.DuplicatePhoneNumbersInStepException
import com.meltadex.screen_invite_signers.invite.invite_default.EmailAlreadyUsedForSignerInCurrentStep
import com.meltadex.screen_invite_signers.invite.invite_default.EmailAlreadyUsedForViewerInCurrentStep
import com.meltadex.screen_invite_signers.invite.invite_default.PhoneAlreadyUsedForViewerInCurrentStep
import com.meltadex.screen_invite_signers.signer_setting.SignerSetting
import com.meltadex.screen_text_input.TextInputActivityV2
import com.meltadex.screen_text_input.TextInputFeature
import com.meltadex.screen_text_input.TextInputRoute
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.regex.Pattern

/**
 * Document data comes from inviteApi or contactsRepository, depending on the DocumentRef variant.
 * signerSettingsSource supplies the user's email for default messages, and contentResolver
 * resolves contacts the user picks.
 */
class InviteSignersStepsPresenter(
    private val signersSource: DocumentRef,
    private val signerSettingsSource: UserRepository,
    private val inviteApi: SignerSearchSource,
    private val contactsRepository: SignerLookupSource,
    private val documentRepository: SignerNamesProvider,
    private val router: NavigatorListener,
    private val contentResolver: ContentResolver
) {

    /**
     * The edit whose result is still pending. onActivityResult and the save helpers cast it to
     * decide how a returned value applies, so it must stay set until the opened screen returns. It
     * is cleared when the processAction stream completes or is disposed.
     */
    private var currentAction: StepEdit? = null
    /**
     * Replaced on each processAction call, so a late screen result lands on the subject of the
     * most recent action, not on an earlier one.
     */
    private var stepsSubject: PublishSubject<List<InviteStep2>> = PublishSubject.create()
    /**
     * These are Android's built-in patterns, used by isValidContact through matches(), so the
     * whole field must fit the pattern, not just a part of it.
     */
    private val emailPattern: Pattern by lazy { Patterns.EMAIL_ADDRESS }
    private val phonePattern: Pattern by lazy { Patterns.PHONE }

    /**
     * Every call goes back to the source for the document's recipients; nothing is cached in this
     * class.
     */
    fun loadSigners(): Observable<InviteSignersDocumentData> =
        loadSignersSource(signersSource).doOnComplete { }

    private fun loadSignersSource(source: DocumentRef): Observable<InviteSignersDocumentData> {
        // The when has no else branch, so it must cover every DocumentRef variant: a
        // single-document ref goes through inviteApi and a multi-document ref through
        // contactsRepository.
        return when (source) {
            is DocumentRef.SingleDocumentRef -> inviteApi.loadSignerById(source.documentId)
            is DocumentRef.MultiDocumentRef -> contactsRepository.loadSigner(source.documentId)
        }
    }

    /**
     * Returns the steps after applying action. Direct edits emit through the deferred source.
     * Edits that open a screen subscribe to their own navigation and add an empty source, so their
     * result arrives later through stepsSubject from onActivityResult. A navigation error is
     * forwarded to stepsSubject, which ends the returned stream.
     */
    fun processAction(action: StepEdit, context: BaseActivity): Observable<List<InviteStep2>> {
        currentAction = action
        // mergeWith subscribes to this subject before the deferred source, so the subject already
        // has the caller as observer when navigation starts inside the defer.
        val subject = PublishSubject.create<List<InviteStep2>>()
        stepsSubject = subject
        return subject
            .mergeWith(Observable.defer<List<InviteStep2>> {
                // Actions that open another screen deliver their result through onActivityResult
                val stepsSource: Observable<List<InviteStep2>>? = when (action) {
                    is StepEdit.AddStep -> addStep(action)
                    is StepEdit.AddStepCCEmail -> {
                        // The navigation stream is subscribed here rather than returned, because
                        // its only output is Unit; its errors are rerouted to stepsSubject.
                        addStepCCEmail(action, context).subscribe({ }, { error -> stepsSubject.onError(error) })
                        null
                    }
                    is StepEdit.AddStepViewerEmail -> {
                        addStepViewerEmail(action, context).subscribe({ }, { error -> stepsSubject.onError(error) })
                        null
                    }
                    is StepEdit.EditStepCCEmail -> {
                        editStepCCEmail(action, context).subscribe({ }, { error -> stepsSubject.onError(error) })
                        null
                    }
                    is StepEdit.EditStepViewerEmail -> {
                        editStepViewerEmail(action, context).subscribe({ }, { error -> stepsSubject.onError(error) })
                        null
                    }
                    is StepEdit.Empty -> loadSteps(context)
                    is StepEdit.MoveSigner -> moveSigner(action)
                    is StepEdit.RebuildAfterEditDoc -> loadStepsForContacts(action, context)
                    is StepEdit.RemoveAllStepCCs -> removeAllStepCCs(action)
                    is StepEdit.RemoveSignerData -> removeSigner(action)
                    is StepEdit.RemoveAllStepViewers -> removeAllStepViewers(action)
                    is StepEdit.RemoveStep -> removeStep(action)
                    is StepEdit.RemoveStepCCEmail -> removeStepCCEmail(action)
                    is StepEdit.RemoveStepViewerEmail -> removeStepViewer(action)
                    is StepEdit.SetSignerEmail -> {
                        setSignerEmail(action, context).subscribe({ }, { error -> stepsSubject.onError(error) })
                        null
                    }
                    is StepEdit.SetSignerPhone -> {
                        setSignerPhone(action, context).subscribe({ }, { error -> stepsSubject.onError(error) })
                        null
                    }
                    is StepEdit.UpdateDeliveryType -> updateDeliveryType(action)
                    is StepEdit.UpdateSignerSettings -> {
                        openSignerSettings(action, context).subscribe({ }, { error -> stepsSubject.onError(error) })
                        null
                    }
                }
                // Null means the result will come from another screen, so an empty source leaves
                // the merge waiting on the subject alone.
                stepsSource ?: Observable.empty()
            })
            .doOnComplete { currentAction = null }
            .doOnDispose { currentAction = null }
    }

    /**
     * Builds the first steps from the document. Recipients are grouped by signingOrder, which
     * counts from 1, while step numbers count from 0. For example, orders 2, 1, 2 give step 1 with
     * two signers and step 0 with one. The final sort puts step 0 first, because groupBy keeps the
     * order in which keys are first seen. Each signer also gets default messages built from the
     * document name and the user's email, so both sources are zipped.
     */
    private fun loadSteps(context: Context): Observable<List<InviteStep2>> {
        return Observable.zip(signerSettingsSource.observeEmail(), loadSigners()) { userEmail: String, document: InviteSignersDocumentData ->
            document.rolesUsedInDocument
                .groupBy { it.signingOrder }
                .map { (stepNumber, recipients) ->
                    val stepIndex = stepNumber.toInt() - 1
                    val signers = recipients
                        .map { it.toSignerItem(stepIndex) }
                        .map { it.withDefaultMessages(document.documentName, userEmail, context) }
                    // Each new step starts with an empty CC list.
                    InviteStep2(stepIndex, signers, emptyList())
                }
                .toMutableList()
                .apply { sortBy { it.number } }
        }
    }

    /**
     * Appends one empty step, numbered by the current count: steps 0 and 1 get a new step 2. A
     * document with N roles allows at most N steps; at that limit the stream fails with
     * StepsCountLimitReachedException instead.
     */
    private fun addStep(action: StepEdit.AddStep): Observable<List<InviteStep2>> {
        return loadSigners().flatMap { data: InviteSignersDocumentData ->
            val rolesCount = data.rolesUsedInDocument.size
            if (action.oldSteps.size >= rolesCount) {
                Observable.error<List<InviteStep2>>(StepsCountLimitReachedException())
            } else {
                val steps = action.oldSteps
                val number = steps.size
                Observable.just<List<InviteStep2>>(mutableListOf<InviteStep2>().apply {
                    addAll(steps)
                    add(InviteStep2.create(number))
                })
            }
        }
    }

    /**
     * Validates if a field based of deliveryType is a valid as an email address
     * or a phone number.
     *
     * @return true if it is a valid field of the deliveryType.
     */
    private fun SignerV2.isValidContact(): Boolean {
        // The pattern is chosen by deliveryType, so only the field for the active type is checked;
        // the other field is ignored even if it holds text.
        val (pattern, matchingText) = when (deliveryType) {
            DeliveryType.EMAIL -> emailPattern to email
            DeliveryType.PHONE -> phonePattern to phone
        }

        return pattern.matcher(matchingText).matches()
    }

    /**
     * An SMS delivery becomes PHONE and any other delivery becomes EMAIL. The single contact
     * string fills only the field for that type and leaves the other field empty.
     */
    private fun RecipientData2.toSignerItem(stepNumber: Int): SignerV2 {
        val type = when (deliveryType) {
            DeliveryType2.SMS -> DeliveryType.PHONE
            else -> DeliveryType.EMAIL
        }
        val (email, phone) = when (type) {
            DeliveryType.EMAIL -> contact to ""
            DeliveryType.PHONE -> "" to contact
        }
        return SignerV2(email, phone, roleId, roleName, roleColorIndex, type, stepNumber)
    }

    /**
     * Returns a copy of this step with the given signers added after the existing ones; an
     * incoming signer whose email already appears in the step loses that email.
     */
    private fun InviteStep2.appendSigners(signers: List<SignerV2>): InviteStep2 {
        val allSigners = mutableListOf<SignerV2>()
        allSigners.addAll(this.signers)
        allSigners.addAll(markDuplicateEmails(signers, this))
        return copy(signers = allSigners)
    }

    // Moves the signers into the step; a signer whose email is already in the step gets an empty email.
    private fun markDuplicateEmails(signers: List<SignerV2>, step: InviteStep2): List<SignerV2> {
        // The step is reassigned first, so the moved signer's step field matches the step it now
        // sits in; updateSignerList relies on that field to find it later. The email comparison
        // here is exact and case-sensitive.
        return signers.asSequence()
            .map { signerItem -> signerItem.copy(step = step.number) }
            .map { signerItem ->
                if (step.signers.any { it.email == signerItem.email }) signerItem.copy(email = "") else signerItem
            }
            .toList()
    }

    /**
     * Moves one signer between steps. The source step loses the signer and the target step gains a
     * copy numbered for it. If the source step is then empty, it is removed and the rest are
     * renumbered. For example, with steps 0:[A] and 1:[B], moving A to step 1 leaves a single
     * step, renumbered 0, holding B then A.
     */
    private fun moveSigner(action: StepEdit.MoveSigner): Observable<List<InviteStep2>> {
        val signer = action.signer
        val targetStep = action.toStep
        val movedSteps = Observable.just(action)
            .map { moveAction ->
                moveAction.oldSteps.map { step ->
                    when (step.number) {
                        // Removal uses equality on the whole SignerV2, so the signer in the action
                        // must match the stored one field for field.
                        signer.step -> step.copy(signers = step.signers - signer)
                        targetStep.number -> step.appendSigners(listOf(signer))
                        else -> step
                    }
                }
            }
            .flatMap { steps: List<InviteStep2> ->
                // A step left without signers is removed
                val previousStep = steps.firstOrNull { it.number == signer.step }
                if (previousStep != null && previousStep.signers.isEmpty()) {
                    removeStep(StepEdit.RemoveStep(previousStep.number, steps))
                } else {
                    Observable.just(steps)
                }
            }
        // movedSteps does nothing until subscribed, so a move within the same step returns
        // oldSteps without running any of the mapping above.
        return if (signer.step == targetStep.number) Observable.just(action.oldSteps) else movedSteps
    }

    /**
     * Steps are dropped only when removeEmpty is true. The kept steps are always renumbered by
     * position, so numbers 0, 2, 3 become 0, 1, 2 and stay free of gaps after any removal.
     */
    private fun filterNonEmptySteps(list: List<InviteStep2>, removeEmpty: Boolean = false): List<InviteStep2> {
        val steps = list.filter { !removeEmpty || it.signers.isNotEmpty() }.toMutableList()
        if (steps.isNotEmpty()) {
            // Renumber the remaining steps
            steps.forEachIndexed { index, _ -> steps[index] = steps[index].withNumber(index) }
        }
        return steps
    }

    /**
     * Builds the route for the email text screen: email validation with its error texts,
     * suggestions from loadSignerNames, and settings with hint as prefilled text. zip waits until
     * all three have emitted, so the route appears only after the names load, and an error while
     * loading them fails the route.
     */
    private fun buildTextInputRequest(requestCode: Int, context: Context, hint: String? = null): Observable<Route> {
        val emailValidationFeature = Observable.just(
            TextInputFeature.Validation(
                ValidationPatterns.emailPattern,
                context.getString(InviteStrings.invalid_email),
                context.getString(InviteStrings.invalid_email_message)
            )
        )
        val emailSuggestions = documentRepository.loadSignerNames().map { TextInputFeature.OptionsPopup(it) }
        val settings = Observable.just(
            TextInputActivityV2.getDefaultSettings().copy(
                toolbarTitle = Text2.StringRes(InviteStrings.email_input_title),
                text = hint
            )
        )
        return Observable.zip(emailValidationFeature, emailSuggestions, settings) { validation, options, inputSettings ->
            TextInputRoute(requestCode, inputSettings, listOf(validation, options))
        }
    }

    /**
     * Works like buildTextInputRequest but for phones: validation uses the phone pattern tagged
     * ContactType.PHONE, and no suggestion list is added.
     */
    private fun buildPhoneInputRequest(requestCode: Int, context: Context, hint: String?): Observable<Route> {
        val phoneValidationFeature = Observable.just(
            TextInputFeature.Validation(
                ValidationPatterns.phonePattern,
                context.getString(InviteStrings.invalid_phone),
                context.getString(InviteStrings.invalid_phone_message),
                ContactType.PHONE
            )
        )
        val settings = Observable.just(
            TextInputActivityV2.getDefaultSettings().copy(
                toolbarTitle = Text2.StringRes(InviteStrings.phone_input_title),
                text = hint
            )
        )
        return Observable.zip(phoneValidationFeature, settings) { validation, inputSettings ->
            TextInputRoute(requestCode, inputSettings, listOf(validation))
        }
    }

    /**
     * Merges the document recipients into the given steps and drops steps without signers.
     */
    private fun loadStepsForContacts(action: StepEdit.RebuildAfterEditDoc, context: Context): Observable<List<InviteStep2>> {
        // Zipped with the user's email because newly added signers need default messages.
        return Observable.zip(signerSettingsSource.observeEmail(), loadSigners()) { userEmail: String, document: InviteSignersDocumentData ->
            mergeContactSigners(document, action.oldSteps, userEmail, context)
        }
            .map { list -> filterNonEmptySteps(list, true) }
    }

    /**
     * Refreshes each signer's color from the recipient with the same roleName; a signer with no
     * matching recipient keeps its old color.
     */
    private fun List<SignerV2>.updateSignerFromList(signers: List<RecipientData2>): List<SignerV2> =
        map { signer ->
            val recipient = signers.firstOrNull { signer.roleName == it.roleName }
            signer.copy(roleColorIndex = recipient?.roleColorIndex ?: signer.roleColorIndex)
        }

    /**
     * New roles are appended to step 0 only, with empty contacts. Roles no longer in the document
     * are removed from every step, and all other signers keep their contacts. For example, with
     * steps holding A and B and a document that now uses A and C, B is removed and C joins step 0.
     * Steps left empty are dropped afterwards by loadStepsForContacts.
     */
    private fun mergeContactSigners(
        document: InviteSignersDocumentData,
        steps: List<InviteStep2>,
        userEmail: String,
        context: Context
    ): List<InviteStep2> {
        val recipients = document.rolesUsedInDocument
        val receivedNames = recipients.map { it.roleName }
        val currentSteps = steps.copyToArrayList().toMutableList()

        val alreadyAddedNames = currentSteps
            .flatMap { step -> step.signers }
            .map { signerItem -> signerItem.roleName }

        val newSigners = recipients
            .filterNot { it.roleName in alreadyAddedNames }
            .map { recipient ->
                SignerV2("", "", recipient.roleId, recipient.roleName, recipient.roleColorIndex)
            }
            .map { it.withDefaultMessages(document.documentName, userEmail, context) }

        // Signers whose recipients are no longer in the document
        val removedNames = alreadyAddedNames - receivedNames

        return currentSteps.map { step ->
            val signers = step.signers.updateSignerFromList(recipients).toMutableList()
            if (step.number == 0) {
                signers.addAll(newSigners)
            }
            signers.removeAll { it.roleName in removedNames }
            InviteStep2(step.number, signers, step.cc, step.viewers)
        }
    }

    /**
     * Clears the CC list of the step whose number matches; all other steps pass through as they
     * are.
     */
    private fun removeAllStepCCs(action: StepEdit.RemoveAllStepCCs): Observable<List<InviteStep2>> {
        return Observable.just(action).map { removeAction ->
            removeAction.oldSteps.map { step -> if (step.number == removeAction.step.number) step.copy(cc = emptyList()) else step }
        }
    }

    // The signer keeps its role and place; only its email and phone are cleared.
    private fun removeSigner(action: StepEdit.RemoveSignerData): Observable<List<InviteStep2>> {
        // updateSignerList finds the signer by its step and roleName, so both must still match the
        // stored signer.
        return Observable.just(action).map { removeAction ->
            updateSignerList(removeAction.signer.copy(email = "", phone = ""), removeAction.oldSteps)
        }
    }

    private fun removeAllStepViewers(action: StepEdit.RemoveAllStepViewers): Observable<List<InviteStep2>> {
        return Observable.just(action).map { removeAction ->
            removeAction.oldSteps.map { step -> if (step.number == removeAction.step.number) step.copy(viewers = emptyList()) else step }
        }
    }

    /**
     * Drops the step with the given number and renumbers the rest. Empty steps are kept here,
     * unlike in loadStepsForContacts.
     */
    private fun removeStep(action: StepEdit.RemoveStep): Observable<List<InviteStep2>> {
        return Observable.just(action)
            .map { removeAction -> removeAction.oldSteps.filterNot { it.number == removeAction.stepNumber } }
            .map { list -> filterNonEmptySteps(list) }
    }

    /**
     * filterNot removes every CC entry with that exact email from the matching step, not just the
     * first one.
     */
    private fun removeStepCCEmail(action: StepEdit.RemoveStepCCEmail): Observable<List<InviteStep2>> {
        return Observable.just(action).map { removeAction ->
            removeAction.oldSteps.map { step ->
                if (step.number == removeAction.step.number) {
                    step.copy(cc = step.cc.filterNot { it.email == removeAction.email })
                } else {
                    step
                }
            }
        }
    }

    private fun removeStepViewer(action: StepEdit.RemoveStepViewerEmail): Observable<List<InviteStep2>> {
        return Observable.just(action).map { removeAction ->
            removeAction.oldSteps.map { step ->
                if (step.number == removeAction.step.number) {
                    step.copy(viewers = step.viewers.filterNot { it.email == removeAction.email })
                } else {
                    step
                }
            }
        }
    }

    /**
     * Switching to another delivery type clears both contacts and any validation error; choosing
     * the same type leaves the signer exactly as it is.
     */
    private fun updateDeliveryType(action: StepEdit.UpdateDeliveryType): Observable<List<InviteStep2>> {
        return Observable.just(action).map { updateAction ->
            val signer = if (updateAction.signer.deliveryType != updateAction.deliveryType) {
                updateAction.signer.copy(email = "", phone = "", deliveryType = updateAction.deliveryType, validationError = null)
            } else {
                updateAction.signer
            }
            updateSignerList(signer, updateAction.oldSteps)
        }
    }

    /**
     * Opens the screen that collects a CC email: typed text in private access, a contact pick in
     * public access. The address comes back through onActivityResult, which reads currentAction to
     * know it is a CC addition. router.onPop runs inside map, so nothing opens until processAction
     * subscribes.
     */
    private fun addStepCCEmail(action: StepEdit.AddStepCCEmail, context: BaseActivity): Observable<Unit> {
        val route: Observable<Route> = when (action.flow) {
            is AccessMode.PrivateAccess -> buildTextInputRequest(4480, context)
            is AccessMode.PublicAccess -> Observable.just<Route>(ContactPickerRoute(4489))
        }
        return route.map { router.onPop(it, context) }
    }

    /**
     * Uses the same routes and request codes as addStepCCEmail; the two are told apart later only
     * by currentAction.
     */
    private fun addStepViewerEmail(action: StepEdit.AddStepViewerEmail, context: BaseActivity): Observable<Unit> {
        val route: Observable<Route> = when (action.flow) {
            is AccessMode.PrivateAccess -> buildTextInputRequest(4480, context)
            is AccessMode.PublicAccess -> Observable.just<Route>(ContactPickerRoute(4489))
        }
        return route.map { router.onPop(it, context) }
    }

    /**
     * Always uses typed input, prefilled with the email being edited; saveEmailAction later
     * matches the entry holding that old email.
     */
    private fun editStepCCEmail(action: StepEdit.EditStepCCEmail, context: BaseActivity): Observable<Unit> {
        return buildTextInputRequest(4480, context, action.email).map { router.onPop(it, context) }
    }

    private fun editStepViewerEmail(action: StepEdit.EditStepViewerEmail, context: BaseActivity): Observable<Unit> {
        return buildTextInputRequest(4480, context, action.email).map { router.onPop(it, context) }
    }

    /**
     * In private access, the signer's current email prefills the input.
     */
    private fun setSignerEmail(action: StepEdit.SetSignerEmail, context: BaseActivity): Observable<Unit> {
        val route: Observable<Route> = when (action.flow) {
            is AccessMode.PrivateAccess -> buildTextInputRequest(4480, context, action.signer.email)
            is AccessMode.PublicAccess -> Observable.just<Route>(ContactPickerRoute(4489))
        }
        return route.map { router.onPop(it, context) }
    }

    /**
     * Parallel mode types a phone with request code 4481, and sequential mode picks a phone
     * contact with code 4490. Both results end in savePhoneAction.
     */
    private fun setSignerPhone(action: StepEdit.SetSignerPhone, context: BaseActivity): Observable<Unit> {
        val route: Observable<Route> = when (action.flow) {
            is SignerMode.ParallelSignerMode -> buildPhoneInputRequest(4481, context, action.signer.phone)
            is SignerMode.SequentialSignerMode -> Observable.just<Route>(ContactPickerRoute(4490, ContactKind.PHONE))
        }
        return route.map { router.onPop(it, context) }
    }

    /**
     * fromCallable holds off reading the signer and opening the settings screen until
     * subscription. onActivityResult applies the SignerSetting list that arrives under request
     * code 4321.
     */
    private fun openSignerSettings(action: StepEdit.UpdateSignerSettings, context: BaseActivity): Observable<Unit> {
        return Observable.fromCallable {
            val contactName = action.signer.roleName
            val settings = action.signer.buildSettingItems()
            val title = context.getString(InviteStrings.signer_settings_title, contactName)
            router.onPop(SignerSettingsRoute(settings, title), context)
        }
    }

    /**
     * Routes a finished screen's result by request code: 4321 carries signer settings, 4480 and
     * 4489 an email, and 4481 and 4490 a phone. Text-input results are read from VALUE_KEY, and
     * contact-picker results are resolved through contentResolver. A missing intent or extra is
     * dropped silently.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Cancelled or failed results are ignored, so the action's
        // subject gets no value from this path.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                4321 -> {
                    if (intent != null) {
                        val parcelableArrayListExtra =
                            intent.getParcelableArrayListExtra<SignerSetting>("SIGNER_SETTINGS_KEY")
                        if (parcelableArrayListExtra == null) {
                            return
                        }
                        applySignerSettings(parcelableArrayListExtra)
                        return
                    }
                    return
                }
                4480, 4489 -> {
                    if (intent != null) {
                        // 4489 is the code given to ContactPickerRoute, so its address is resolved
                        // from the picked item; 4480 results come from the text screen.
                        val resolveIntentUrl = if (requestCode == 4489) {
                            intent.resolveIntentUrl(contentResolver)
                        } else {
                            intent.getStringExtra("VALUE_KEY")
                        }
                        if (resolveIntentUrl != null) {
                            saveEmailAction(resolveIntentUrl)
                            return
                        }
                        return
                    }
                    return
                }
                4481 -> {
                    // A missing phone value becomes an empty string and is still saved, unlike the
                    // email branch, which drops a null.
                    deliverIntentResult(intent) { intent -> intent.getStringExtra("VALUE_KEY") ?: "" }
                    return
                }
                4490 -> {
                    deliverIntentResult(intent) { intent -> intent.resolveIntentUrl(contentResolver) ?: "" }
                    return
                }
                else -> {
                    return
                }
            }
        }
    }

    /**
     * Does nothing without an intent; otherwise it extracts the phone with function and passes it
     * to savePhoneAction.
     */
    private fun deliverIntentResult(
        intent: Intent?,
        function: (Intent) -> String
    ) {
        if (intent != null) {
            savePhoneAction(function(intent))
        }
    }

    /**
     * Checks every signer in every step. An empty list, or steps with no signers, count as Valid,
     * because all() is true on an empty collection.
     */
    fun wrapSteps(list: List<InviteStep2>): Observable<InviteState> =
        singleFromCallable<InviteState> {
            // Valid when every signer holds a well-formed contact; otherwise the steps are handed back.
            if (list.all { step -> step.signers.all { it.isValidContact() } }) InviteState.Valid else InviteState.Ready(list)
        }

    private fun saveEmailAction(email: String) {
        if (currentAction is StepEdit.SetSignerEmail) {
            val action = currentAction as? StepEdit.SetSignerEmail
                ?: throw IllegalStateException("current action need to be StepEdit.SetSignerEmail")
            // This throws out of onActivityResult itself rather than through the subject.
            val stepBeingEdited = action.oldSteps.firstOrNull { it.number == action.signer.step }
                ?: throw IllegalStateException("step not found stepNumber:${action.signer.step}")
            if (stepBeingEdited.signers.any { it.email.equals(email, ignoreCase = true) }) {
                stepsSubject.onError(DuplicateEmailsInStepException())
            } else if (stepBeingEdited.viewers.any { it.email.equals(email, ignoreCase = true) }) {
                stepsSubject.onError(EmailAlreadyUsedForViewerInCurrentStep())
            } else {
                val updatedSteps = updateSignerList(action.signer.copy(email = email, validationError = null), action.oldSteps)
                stepsSubject.onNext(updatedSteps)
            }
        }
        if (currentAction is StepEdit.EditStepCCEmail) {
            val action = currentAction as? StepEdit.EditStepCCEmail
                ?: throw IllegalStateException("current action need to be StepEdit.EditStepCCEmail")
            val oldEmail = action.email
            // The edited step is taken from the action, then spliced back into oldSteps by
            // matching its number.
            val updatedCcEmail = CCEmailItemBodyV2(action.step.number, email, email)
            val mutableCcEmailItems = action.step.cc.copyToArrayList().toMutableList()
            mutableCcEmailItems.replaceFirstMatch(updatedCcEmail) { it.email == oldEmail }
            val updatedStep = action.step.copy(cc = mutableCcEmailItems)
            val updatedSteps = action.oldSteps.toMutableList()
            updatedSteps.replaceFirstMatch(updatedStep) { it.number == updatedStep.number }
            stepsSubject.onNext(updatedSteps)
        }
        if (currentAction is StepEdit.AddStepCCEmail) {
            val action = currentAction as? StepEdit.AddStepCCEmail
                ?: throw IllegalStateException("current action need to be StepEdit.AddStepCCEmail")
            val mutableCcEmailItems2 = mutableListOf<CCEmailItemBodyV2>()
            mutableCcEmailItems2.addAll(action.step.cc)
            // An address already present, in any case, is not added again, but the unchanged steps
            // are still emitted so the caller gets a result.
            if (!action.step.cc.any { it.email.equals(email, ignoreCase = true) }) {
                mutableCcEmailItems2.add(CCEmailItemBodyV2(action.step.number, email, email))
            }
            val updatedStep2 = action.step.copy(cc = mutableCcEmailItems2)
            val updatedSteps2 = action.oldSteps.toMutableList()
            updatedSteps2.replaceFirstMatch(updatedStep2) { it.number == updatedStep2.number }
            stepsSubject.onNext(updatedSteps2)
        }
        if (currentAction is StepEdit.EditStepViewerEmail) {
            val action = currentAction as? StepEdit.EditStepViewerEmail
                ?: throw IllegalStateException("current action need to be StepEdit.EditStepViewerEmail")
            // A viewer email must not repeat the email of a signer or of another viewer in the
            // same step, ignoring case.
            if (action.step.signers.any { signer -> signer.email.equals(email, ignoreCase = true) }) {
                stepsSubject.onError(EmailAlreadyUsedForSignerInCurrentStep())
            } else if (action.step.viewers.any { viewer -> viewer.email.equals(email, ignoreCase = true) }) {
                stepsSubject.onError(EmailAlreadyUsedForViewerInCurrentStep())
            } else {
                val oldEmail = action.email
                val updatedViewer = Viewer(action.step.number, email, "")
                val mutableViewers = action.step.viewers.copyToArrayList().toMutableList()
                mutableViewers.replaceFirstMatch(updatedViewer) { it.email == oldEmail }
                val updatedStep3 = action.step.copy(viewers = mutableViewers)
                val updatedSteps3 = action.oldSteps.toMutableList()
                updatedSteps3.replaceFirstMatch(updatedStep3) { it.number == updatedStep3.number }
                stepsSubject.onNext(updatedSteps3)
            }
        }
        if (currentAction is StepEdit.AddStepViewerEmail) {
            val action = currentAction as? StepEdit.AddStepViewerEmail
                ?: throw IllegalStateException("current action need to be StepEdit.AddStepViewerEmail")
            if (action.step.signers.any { signer -> signer.email.equals(email, ignoreCase = true) }) {
                stepsSubject.onError(EmailAlreadyUsedForSignerInCurrentStep())
            } else if (action.step.viewers.any { viewer -> viewer.email.equals(email, ignoreCase = true) }) {
                stepsSubject.onError(EmailAlreadyUsedForViewerInCurrentStep())
            } else {
                val mutableViewers2 = mutableListOf<Viewer>()
                mutableViewers2.addAll(action.step.viewers)
                val isSigner = action.step.signers.any { it.email == email }
                val isViewer = action.step.viewers.any { it.email == email }
                if (!isViewer && !isSigner) {
                    mutableViewers2.add(Viewer(action.step.number, email, ""))
                }
                val updatedStep4 = action.step.copy(viewers = mutableViewers2)
                val updatedSteps4 = action.oldSteps.toMutableList()
                updatedSteps4.replaceFirstMatch(updatedStep4) { it.number == updatedStep4.number }
                stepsSubject.onNext(updatedSteps4)
            }
        }
    }

    /**
     * Mirrors the signer-email branch of saveEmailAction for phones, but compares phones exactly,
     * so numbers that differ only in formatting, such as spaces, count as distinct. A phone that
     * arrives while any other action is pending is ignored.
     */
    private fun savePhoneAction(phone: String) {
        if (currentAction is StepEdit.SetSignerPhone) {
            val action = currentAction as? StepEdit.SetSignerPhone
                ?: throw IllegalStateException("current action need to be StepEdit.SetSignerPhone")
            val stepBeingEdited = action.oldSteps.firstOrNull { it.number == action.signer.step }
                ?: throw IllegalStateException("step not found stepNumber:${action.signer.step}")
            if (stepBeingEdited.signers.any { it.phone == phone }) {
                stepsSubject.onError(DuplicatePhoneNumbersInStepException())
                return
            }
            if (stepBeingEdited.viewers.any { it.phone == phone }) {
                stepsSubject.onError(PhoneAlreadyUsedForViewerInCurrentStep())
                return
            }
            val state = updateSignerList(action.signer.copy(phone = phone, validationError = null), action.oldSteps)
            stepsSubject.onNext(state)
            return
        }
    }

    /**
     * Settings results always emit the updated steps; errors from updateSignerSettings are thrown
     * rather than sent to the subject.
     */
    private fun applySignerSettings(list: List<SignerSetting>) {
        val updatedSteps = updateSignerSettings(list)
        stepsSubject.onNext(updatedSteps)
    }

    /**
     * Replaces the signer with the same roleName inside the step numbered signer.step and returns
     * a new list. If no step has that number, the list comes back with the same content, so the
     * signer's step field must be current.
     */
    private fun updateSignerList(signer: SignerV2, steps: List<InviteStep2>): List<InviteStep2> {
        val list = steps.toMutableList()
        val updatedStep = list.firstOrNull { it.number == signer.step }?.let { step ->
            val signers = step.signers.toMutableList()
            signers.replaceFirstMatch(signer) { it.roleName == signer.roleName }
            step.copy(signers = signers)
        }
        if (updatedStep != null) {
            list.replaceFirstMatch(updatedStep) { it.number == updatedStep.number }
        }
        return list
    }

    /**
     * Folds the returned settings into the pending signer in list order, so a later setting of the
     * same kind wins. Flags are stored as the strings "1" or "0". A changed delivery type clears
     * the contacts, as updateDeliveryType does. A SignerData setting throws
     * IllegalArgumentException, which leaves onActivityResult rather than reaching stepsSubject.
     */
    private fun updateSignerSettings(signerSettings: List<SignerSetting>): List<InviteStep2> {
        // The only caller is the 4321 result path, so a pending action of any other type throws
        // here.
        val action = currentAction as? StepEdit.UpdateSignerSettings
            ?: throw IllegalStateException("current action need to be StepEdit.UpdateSignerSettings")

        val signer = signerSettings.fold(action.signer) { signer, setting ->
            return@fold when (setting) {
                is SignerSetting.AllowForwarding -> signer.copy(allowForwarding = if (setting.value) "1" else "0")
                is SignerSetting.AllowDeclining -> signer.copy(declineBySignature = if (setting.value) "1" else "0")
                is SignerSetting.Expiration -> signer.copy(expirationDays = setting.days)
                is SignerSetting.Reminder -> signer.copy(reminder = setting.days, reminderMaxValue = setting.maxDays)
                is SignerSetting.EmailSubject -> signer.copy(subject = setting.subject)
                is SignerSetting.EmailMessage -> signer.copy(message = setting.message)
                is SignerSetting.PasswordProtecting -> signer.copy(passwordProtecting = setting.value, password = setting.password)
                is SignerSetting.SignerData -> throw IllegalArgumentException("Change email from Invite signers is unavailable")
                is SignerSetting.DeliveryTypeSetting -> if (signer.deliveryType != setting.deliveryType) {
                    signer.copy(
                        email = "",
                        phone = "",
                        deliveryType = setting.deliveryType,
                        validationError = null
                    )
                } else {
                    signer
                }
            }
        }
        return updateSignerList(signer, action.oldSteps)
    }

    companion object
}
