package app.invite2

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.util.Patterns
import app.di3.InviteStrings
import app.flows.model.EmailInputMode
import app.flows.model.InviteSignersDocumentData
import app.flows.model.PhoneInputMode
import app.flows.model.RecipientData2
import app.jalvonia.ContactType
import app.invite.DocumentRef
import app.media.ContactKind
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
import app.util2.asyncSingle
import app.util2.cloneList
import app.util2.replaceFirstWhere
import app.util2.resolveIntentUrl
import com.meltadex.app_core.mvvm.ActionRunner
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
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.regex.Pattern

class InviteSignersStepsPresenter(
    private val signersSource: DocumentRef,
    private val signerSettingsSource: UserRepository,
    private val inviteApi: SignerSearchSource,
    private val contactsRepository: SignerLookupSource,
    private val documentRepository: SignerNamesProvider,
    private val router: NavigatorListener,
    private val contentResolver: ContentResolver
) {

    private var currentAction: InviteSignersStepAction? = null
    /**
     * Replaced by a fresh subject on every processAction call, so results from onActivityResult
     * always go to the most recent action's stream.
     */
    private var stepsSubject: PublishSubject<List<InviteStep2>> = PublishSubject.create()
    private val emailPattern: Pattern by lazy { Patterns.EMAIL_ADDRESS }
    private val phonePattern: Pattern by lazy { Patterns.PHONE }

    fun loadSigners(): Observable<InviteSignersDocumentData> =
        loadSignersSource(signersSource).doOnComplete { }

    private fun loadSignersSource(source: DocumentRef): Observable<InviteSignersDocumentData> {
        return when (source) {
            is DocumentRef.SingleDocumentRef -> inviteApi.load(source.documentId)
            is DocumentRef.MultiDocumentRef -> contactsRepository.load(source.groupId)
        }
    }

    fun processAction(action: InviteSignersStepAction, context: ActionRunner): Observable<List<InviteStep2>> {
        // Remembered so onActivityResult can tell which action the returned value belongs to;
        // cleared when the returned stream completes or is disposed.
        currentAction = action
        val subject = PublishSubject.create<List<InviteStep2>>()
        // Assigned before subscribe so that synchronous results and errors from the branches below
        // reach this subscriber.
        stepsSubject = subject
        return subject
            .doOnSubscribe {
                // Actions that open another screen deliver their result through onActivityResult
                val stepsSource: Observable<List<InviteStep2>>? = when (action) {
                    is InviteSignersStepAction.Refresh -> refreshSteps(action)
                    is InviteSignersStepAction.AddStepCCEmail -> {
                        // Only navigation errors are forwarded here; the chosen email is delivered
                        // through saveEmailAction.
                        addStepCCEmail(action, context).subscribe({ }, { error -> stepsSubject.onError(error) })
                        null
                    }
                    is InviteSignersStepAction.AddStepViewerEmail -> {
                        addStepViewerEmail(action, context).subscribe({ }, { error -> stepsSubject.onError(error) })
                        null
                    }
                    is InviteSignersStepAction.EditStepCCEmail -> {
                        editStepCCEmail(action, context).subscribe({ }, { error -> stepsSubject.onError(error) })
                        null
                    }
                    is InviteSignersStepAction.EditStepViewerEmail -> {
                        editStepViewerEmail(action, context).subscribe({ }, { error -> stepsSubject.onError(error) })
                        null
                    }
                    is InviteSignersStepAction.LoadSteps -> loadSteps(context)
                    is InviteSignersStepAction.MoveSigner -> moveSigner(action)
                    is InviteSignersStepAction.ReloadSigners -> loadStepsForContacts(action, context)
                    is InviteSignersStepAction.SetStep -> handleSetStep(action)
                    is InviteSignersStepAction.RemoveSigner -> removeSigner(action)
                    is InviteSignersStepAction.AddSigners -> addSigners(action)
                    is InviteSignersStepAction.RemoveStep -> removeStep(action)
                    is InviteSignersStepAction.RemoveStepCCEmail -> removeStepCCEmail(action)
                    is InviteSignersStepAction.RemoveStepViewer -> removeStepViewer(action)
                    is InviteSignersStepAction.SetSignerEmail -> {
                        setSignerEmail(action, context).subscribe({ }, { error -> stepsSubject.onError(error) })
                        null
                    }
                    is InviteSignersStepAction.SetSignerPhone -> {
                        setSignerPhone(action, context).subscribe({ }, { error -> stepsSubject.onError(error) })
                        null
                    }
                    is InviteSignersStepAction.UpdateSigner -> updateSigner(action)
                    is InviteSignersStepAction.UpdateSignerSettings -> {
                        // Settings come back under request code 4321 and are applied through
                        // applySignerSettings.
                        openSignerSettings(action, context).subscribe({ }, { error -> stepsSubject.onError(error) })
                        null
                    }
                }
                // Null means the branch opened another screen; its result arrives later through
                // onActivityResult and is pushed into stepsSubject there.
                stepsSource?.subscribe({ steps -> stepsSubject.onNext(steps) }, { error -> stepsSubject.onError(error) })
            }
            .doOnComplete { currentAction = null }
            .doOnDispose { currentAction = null }
    }

    private fun loadSteps(context: Context): Observable<List<InviteStep2>> {
        // Combines the user email and document; each recipient's 1-based stepNumber becomes a
        // 0-based step index, for example 1 becomes 0.
        return Observable.zip(signerSettingsSource.userEmail(), loadSigners()) { userEmail: String, document: InviteSignersDocumentData ->
            document.recipients
                .groupBy { it.stepNumber }
                .map { (stepNumber, recipients) ->
                    val stepIndex = stepNumber.toInt() - 1
                    // Defaults are applied after conversion, so they see the step index already
                    // set.
                    val signers = recipients
                        .map { it.toSignerItem(stepIndex) }
                        .map { it.applyDefaults(userEmail, document.inviteSettings, context) }
                    // Steps loaded from the document start with no viewers.
                    InviteStep2(stepIndex, signers, emptyList())
                }
                .toMutableList()
                .apply { sortBy { it.stepNumber } }
        }
    }

    private fun refreshSteps(action: InviteSignersStepAction.Refresh): Observable<List<InviteStep2>> =
        loadSigners().flatMap { Observable.just(action.steps) }

    /**
     * Validates if a field based of deliveryType is a valid as an email address
     * or a phone number.
     *
     * @return true if it is a valid field of the deliveryType.
     */
    private fun SignerV2.isValidContact(): Boolean {
        // The check uses the Android built-in patterns, not the stricter ValidationPatterns used
        // by the input screens.
        val (pattern, matchingText) = when (deliveryType) {
            DeliveryType.EMAIL -> emailPattern to email
            DeliveryType.PHONE -> phonePattern to phone
        }

        return pattern.matcher(matchingText).matches()
    }

    private fun RecipientData2.toSignerItem(stepNumber: Int): SignerV2 {
        // Any delivery type other than SMS is treated as email.
        val type = when (deliveryType) {
            DeliveryType2.SMS -> DeliveryType.PHONE
            else -> DeliveryType.EMAIL
        }
        // Only the field matching the delivery type holds the contact; the other is empty.
        val (email, phone) = when (type) {
            DeliveryType.EMAIL -> contact to ""
            DeliveryType.PHONE -> "" to contact
        }
        return SignerV2(email, phone, role, contactName, order, type, stepNumber, destinations = destinations)
    }

    private fun InviteStep2.appendSigners(signers: List<SignerV2>): InviteStep2 {
        val allSigners = mutableListOf<SignerV2>()
        allSigners.addAll(this.signers)
        // Existing signers keep their emails; only incoming duplicates are blanked.
        allSigners.addAll(markDuplicateEmails(signers, this))
        return copy(signers = allSigners)
    }

    // Moves the signers into the step; a signer whose email is already in the step gets an empty email.
    private fun markDuplicateEmails(signers: List<SignerV2>, step: InviteStep2): List<SignerV2> {
        return signers.asSequence()
            .map { signerItem -> signerItem.copy(stepNumber = step.stepNumber) }
            .map { signerItem ->
                if (step.signers.any { it.email == signerItem.email }) signerItem.copy(email = "") else signerItem
            }
            .toList()
    }

    private fun moveSigner(action: InviteSignersStepAction.MoveSigner): Observable<List<InviteStep2>> {
        val signer = action.signer
        val targetStep = action.step
        val movedSteps = Observable.just(action)
            .map { moveAction ->
                moveAction.steps.map { step ->
                    when (step.stepNumber) {
                        // Removal relies on SignerV2 equality, so a signer changed since the
                        // action was built is not removed.
                        signer.stepNumber -> step.copy(signers = step.signers - signer)
                        targetStep.stepNumber -> step.appendSigners(listOf(signer))
                        else -> step
                    }
                }
            }
            .flatMap { steps: List<InviteStep2> ->
                // A step left without signers is removed
                val previousStep = steps.firstOrNull { it.stepNumber == signer.stepNumber }
                // The emptied source step is removed and the remaining steps are renumbered.
                if (previousStep != null && previousStep.signers.isEmpty()) {
                    removeStep(InviteSignersStepAction.RemoveStep(previousStep.stepNumber, steps))
                } else {
                    Observable.just(steps)
                }
            }
        // Moving to the same step returns the steps unchanged, so no signer is blanked as a
        // duplicate of itself.
        return if (signer.stepNumber == targetStep.stepNumber) Observable.just(action.steps) else movedSteps
    }

    private fun filterNonEmptySteps(list: List<InviteStep2>, removeEmpty: Boolean = false): List<InviteStep2> {
        // When removeEmpty is false, every step is kept and only the numbering changes.
        val steps = list.filter { !removeEmpty || it.signers.isNotEmpty() }.toMutableList()
        if (steps.isNotEmpty()) {
            // Renumber the remaining steps
            steps.forEachIndexed { index, _ -> steps[index] = steps[index].withStepNumber(index) }
        }
        return steps
    }

    private fun buildTextInputRequest(requestCode: Int, context: Context, hint: String? = null): Observable<Route> {
        val emailValidationFeature = Observable.just(
            TextInputFeature.ValidationFeature(
                ValidationPatterns.emailPattern(),
                context.getString(InviteStrings.invalid_email),
                context.getString(InviteStrings.invalid_email_message)
            )
        )
        val emailSuggestions = documentRepository.loadSuggestions().map { TextInputFeature.OptionsFeature(it) }
        val settings = Observable.just(
            TextInputActivityV2.defaultSettings().copy(
                title = Text2.StringRes(InviteStrings.email_input_title),
                text = hint
            )
        )
        return Observable.zip(emailValidationFeature, emailSuggestions, settings) { validation, options, inputSettings ->
            Route.fromRequest(requestCode, validation, options, inputSettings)
        }
    }

    private fun buildPhoneInputRequest(requestCode: Int, context: Context, hint: String?): Observable<Route> {
        val phoneValidationFeature = Observable.just(
            TextInputFeature.ValidationFeature(
                ValidationPatterns.phonePattern(),
                context.getString(InviteStrings.invalid_phone),
                context.getString(InviteStrings.invalid_phone_message),
                ContactType.PHONE
            )
        )
        val settings = Observable.just(
            TextInputActivityV2.defaultSettings().copy(
                title = Text2.StringRes(InviteStrings.phone_input_title),
                text = hint
            )
        )
        return Observable.zip(phoneValidationFeature, settings) { validation, inputSettings ->
            Route.fromRequest(requestCode, validation, inputSettings)
        }
    }

    /**
     * Merges the document recipients into the given steps and drops steps without signers.
     */
    private fun loadStepsForContacts(action: InviteSignersStepAction.ReloadSigners, context: Context): Observable<List<InviteStep2>> {
        // Unlike loadSteps, this path also drops steps that end up with no signers.
        return Observable.zip(signerSettingsSource.userEmail(), loadSigners()) { userEmail: String, document: InviteSignersDocumentData ->
            mergeContactSigners(document, action.steps, userEmail, context)
        }
            .map { list -> filterNonEmptySteps(list, true) }
    }

    private fun List<SignerV2>.updateSignerFromList(signers: List<RecipientData2>): List<SignerV2> =
        map { signer ->
            val recipient = signers.firstOrNull { signer.contactName == it.contactName }
            signer.copy(order = recipient?.order ?: signer.order)
        }

    private fun mergeContactSigners(
        document: InviteSignersDocumentData,
        steps: List<InviteStep2>,
        userEmail: String,
        context: Context
    ): List<InviteStep2> {
        val recipients = document.recipients
        val receivedNames = recipients.map { it.contactName }
        val currentSteps = steps.cloneList().toMutableList()

        val alreadyAddedNames = currentSteps
            .flatMap { step -> step.signers }
            .map { signerItem -> signerItem.contactName }

        // Newly found recipients start with no email or phone and are all placed in step 0.
        val newSigners = recipients
            .filterNot { it.contactName in alreadyAddedNames }
            .map { recipient ->
                SignerV2("", "", recipient.role, recipient.contactName, recipient.order, destinations = recipient.destinations)
            }
            .map { it.applyDefaults(userEmail, document.inviteSettings, context) }

        // Signers whose recipients are no longer in the document
        val removedNames = alreadyAddedNames - receivedNames

        return currentSteps.map { step ->
            val signers = step.signers.updateSignerFromList(recipients).toMutableList()
            // If no step is numbered 0, the new signers are not added anywhere.
            if (step.stepNumber == 0) {
                signers.addAll(newSigners)
            }
            signers.removeAll { it.contactName in removedNames }
            InviteStep2(step.stepNumber, signers, step.ccEmails, step.viewers)
        }
    }

    private fun handleSetStep(action: InviteSignersStepAction.SetStep): Observable<List<InviteStep2>> {
        return Observable.just(action).map { setAction ->
            setAction.steps.map { step -> if (step.stepNumber == setAction.step.stepNumber) setAction.step else step }
        }
    }

    private fun removeSigner(action: InviteSignersStepAction.RemoveSigner): Observable<List<InviteStep2>> {
        return Observable.just(action).map { removeAction ->
            removeAction.steps.map { step -> step.copy(signers = step.signers - removeAction.signer) }
        }
    }

    private fun addSigners(action: InviteSignersStepAction.AddSigners): Observable<List<InviteStep2>> {
        return Observable.just(action).map { addAction ->
            addAction.steps.map { step ->
                if (step.stepNumber == addAction.step.stepNumber) step.appendSigners(addAction.signers) else step
            }
        }
    }

    private fun removeStep(action: InviteSignersStepAction.RemoveStep): Observable<List<InviteStep2>> {
        return Observable.just(action)
            .map { removeAction -> removeAction.steps.filterNot { it.stepNumber == removeAction.stepNumber } }
            .map { list -> filterNonEmptySteps(list) }
    }

    private fun removeStepCCEmail(action: InviteSignersStepAction.RemoveStepCCEmail): Observable<List<InviteStep2>> {
        return Observable.just(action).map { removeAction ->
            removeAction.steps.map { step ->
                if (step.stepNumber == removeAction.step.stepNumber) {
                    // Every cc entry with that email is removed, not just the first.
                    step.copy(ccEmails = step.ccEmails.filterNot { it.email == removeAction.email })
                } else {
                    step
                }
            }
        }
    }

    private fun removeStepViewer(action: InviteSignersStepAction.RemoveStepViewer): Observable<List<InviteStep2>> {
        return Observable.just(action).map { removeAction ->
            removeAction.steps.map { step ->
                if (step.stepNumber == removeAction.step.stepNumber) {
                    step.copy(viewers = step.viewers.filterNot { it.email == removeAction.email })
                } else {
                    step
                }
            }
        }
    }

    private fun updateSigner(action: InviteSignersStepAction.UpdateSigner): Observable<List<InviteStep2>> {
        return Observable.just(action).map { updateAction -> updateSignerList(updateAction.signer, updateAction.steps) }
    }

    private fun addStepCCEmail(action: InviteSignersStepAction.AddStepCCEmail, context: ActionRunner): Observable<Unit> {
        val route: Observable<Route> = when (action.mode) {
            is EmailInputMode.Manual -> buildTextInputRequest(4480, context)
            is EmailInputMode.Contacts -> Observable.just<Route>(ContactPickerRoute(4489))
        }
        return route.map { router.navigate(it, context) }
    }

    private fun addStepViewerEmail(action: InviteSignersStepAction.AddStepViewerEmail, context: ActionRunner): Observable<Unit> {
        val route: Observable<Route> = when (action.mode) {
            is EmailInputMode.Manual -> buildTextInputRequest(4480, context)
            is EmailInputMode.Contacts -> Observable.just<Route>(ContactPickerRoute(4489))
        }
        return route.map { router.navigate(it, context) }
    }

    private fun editStepCCEmail(action: InviteSignersStepAction.EditStepCCEmail, context: ActionRunner): Observable<Unit> {
        return buildTextInputRequest(4480, context, action.email).map { router.navigate(it, context) }
    }

    private fun editStepViewerEmail(action: InviteSignersStepAction.EditStepViewerEmail, context: ActionRunner): Observable<Unit> {
        return buildTextInputRequest(4480, context, action.email).map { router.navigate(it, context) }
    }

    private fun setSignerEmail(action: InviteSignersStepAction.SetSignerEmail, context: ActionRunner): Observable<Unit> {
        val route: Observable<Route> = when (action.mode) {
            is EmailInputMode.Manual -> buildTextInputRequest(4480, context, action.signer.email)
            is EmailInputMode.Contacts -> Observable.just<Route>(ContactPickerRoute(4489))
        }
        return route.map { router.navigate(it, context) }
    }

    private fun setSignerPhone(action: InviteSignersStepAction.SetSignerPhone, context: ActionRunner): Observable<Unit> {
        val route: Observable<Route> = when (action.mode) {
            is PhoneInputMode.Manual -> buildPhoneInputRequest(4481, context, action.signer.phone)
            is PhoneInputMode.Contacts -> Observable.just<Route>(ContactPickerRoute(4490, ContactKind.PHONE))
        }
        return route.map { router.navigate(it, context) }
    }

    private fun openSignerSettings(action: InviteSignersStepAction.UpdateSignerSettings, context: ActionRunner): Observable<Unit> {
        // Deferred so the navigation runs on subscription, and an exception is reported through
        // the stream.
        return Observable.fromCallable {
            val contactName = action.signer.contactName
            val settings = action.signer.toSignerSettings()
            val title = context.getString(InviteStrings.signer_settings_title, contactName)
            router.navigate(SignerSettingsRoute(settings, title), context)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // -1 is Activity.RESULT_OK; cancelled or failed results are ignored, so the action's
        // subject gets no value from this path.
        if (resultCode == -1) {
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
                // 4480 is manual text input and 4489 is the contact picker; both feed
                // saveEmailAction, which dispatches on the current action type.
                4480, 4489 -> {
                    if (intent != null) {
                        // A picked contact is read through the content resolver, while typed input
                        // comes back in the VALUE_KEY extra.
                        val resolveIntentUrl = if (requestCode == 4489) {
                            intent.resolveIntentUrl(contentResolver)
                        } else {
                            intent.getStringExtra("VALUE_KEY")
                        }
                        // A null email leaves the action's subject without a value.
                        if (resolveIntentUrl != null) {
                            saveEmailAction(resolveIntentUrl)
                            return
                        }
                        return
                    }
                    return
                }
                4481 -> {
                    // A missing value becomes an empty phone rather than being dropped, so the
                    // signer's phone can be cleared.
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

    private fun deliverIntentResult(
        intent: Intent?,
        function: (Intent) -> String
    ) {
        if (intent != null) {
            savePhoneAction(function(intent))
        }
    }

    fun wrapSteps(list: List<InviteStep2>): Observable<InviteState> =
        asyncSingle { InviteState(list, list.all { step -> step.signers.all { it.isValidContact() } }) }

    /**
     * Each branch checks a different action type, so at most one of them runs for a given email;
     * any other current action ignores the result.
     */
    private fun saveEmailAction(email: String) {
        if (currentAction is InviteSignersStepAction.SetSignerEmail) {
            val action = currentAction as? InviteSignersStepAction.SetSignerEmail
                ?: throw IllegalStateException("current action need to be InviteSignersStepAction.SetSignerEmail")
            val stepBeingEdited = action.steps.firstOrNull { it.stepNumber == action.signer.stepNumber }
                ?: throw IllegalStateException("step not found stepNumber:${action.signer.stepNumber}")
            // A signer whose own email is re-entered unchanged also matches here and is reported
            // as a duplicate.
            if (stepBeingEdited.signers.any { it.email == email }) {
                stepsSubject.onError(DuplicateEmailsInStepException())
            } else if (stepBeingEdited.viewers.any { it.email == email }) {
                stepsSubject.onError(EmailAlreadyUsedForViewerInCurrentStep())
            } else {
                // Clearing validationError lets the new email be checked afresh when the steps are
                // wrapped.
                val updatedSteps = updateSignerList(action.signer.copy(email = email, validationError = null), action.steps)
                stepsSubject.onNext(updatedSteps)
            }
        }
        if (currentAction is InviteSignersStepAction.EditStepCCEmail) {
            val action = currentAction as? InviteSignersStepAction.EditStepCCEmail
                ?: throw IllegalStateException("current action need to be InviteSignersStepAction.EditStepCCEmail")
            val oldEmail = action.email
            val updatedCcEmail = CCEmailItemBodyV2(action.step.stepNumber, email, email)
            val mutableCcEmailItems = action.step.ccEmails.cloneList().toMutableList()
            // If no cc item has the old email, the list is left unchanged.
            mutableCcEmailItems.replaceFirstWhere(updatedCcEmail) { it.email == oldEmail }
            val updatedStep = action.step.copy(ccEmails = mutableCcEmailItems)
            val updatedSteps = action.steps.toMutableList()
            updatedSteps.replaceFirstWhere(updatedStep) { it.stepNumber == updatedStep.stepNumber }
            stepsSubject.onNext(updatedSteps)
        }
        if (currentAction is InviteSignersStepAction.AddStepCCEmail) {
            val action = currentAction as? InviteSignersStepAction.AddStepCCEmail
                ?: throw IllegalStateException("current action need to be InviteSignersStepAction.AddStepCCEmail")
            val mutableCcEmailItems2 = mutableListOf<CCEmailItemBodyV2>()
            mutableCcEmailItems2.addAll(action.step.ccEmails)
            // An email already present as a cc is silently not added again, and no error is
            // reported.
            if (!action.step.ccEmails.any { it.email == email }) {
                mutableCcEmailItems2.add(CCEmailItemBodyV2(action.step.stepNumber, email, email))
            }
            val updatedStep2 = action.step.copy(ccEmails = mutableCcEmailItems2)
            val updatedSteps2 = action.steps.toMutableList()
            updatedSteps2.replaceFirstWhere(updatedStep2) { it.stepNumber == updatedStep2.stepNumber }
            stepsSubject.onNext(updatedSteps2)
        }
        if (currentAction is InviteSignersStepAction.EditStepViewerEmail) {
            val action = currentAction as? InviteSignersStepAction.EditStepViewerEmail
                ?: throw IllegalStateException("current action need to be InviteSignersStepAction.EditStepViewerEmail")
            if (action.step.signers.any { signer -> signer.email == email }) {
                stepsSubject.onError(EmailAlreadyUsedForSignerInCurrentStep())
            } else if (action.step.viewers.any { viewer -> viewer.email == email }) {
                stepsSubject.onError(EmailAlreadyUsedForViewerInCurrentStep())
            } else {
                val oldEmail = action.email
                val updatedViewer = Viewer(action.step.stepNumber, email, "")
                val mutableViewers = action.step.viewers.cloneList().toMutableList()
                mutableViewers.replaceFirstWhere(updatedViewer) { it.email == oldEmail }
                val updatedStep3 = action.step.copy(viewers = mutableViewers)
                val updatedSteps3 = action.steps.toMutableList()
                updatedSteps3.replaceFirstWhere(updatedStep3) { it.stepNumber == updatedStep3.stepNumber }
                stepsSubject.onNext(updatedSteps3)
            }
        }
        if (currentAction is InviteSignersStepAction.AddStepViewerEmail) {
            val action = currentAction as? InviteSignersStepAction.AddStepViewerEmail
                ?: throw IllegalStateException("current action need to be InviteSignersStepAction.AddStepViewerEmail")
            if (action.step.signers.any { signer -> signer.email == email }) {
                stepsSubject.onError(EmailAlreadyUsedForSignerInCurrentStep())
            } else if (action.step.viewers.any { viewer -> viewer.email == email }) {
                stepsSubject.onError(EmailAlreadyUsedForViewerInCurrentStep())
            } else {
                val mutableViewers2 = mutableListOf<Viewer>()
                mutableViewers2.addAll(action.step.viewers)
                // Both flags are always false here, because the checks above already returned for
                // either case, so the viewer is always appended.
                val isSigner = action.step.signers.any { it.email == email }
                val isViewer = action.step.viewers.any { it.email == email }
                if (!isViewer && !isSigner) {
                    mutableViewers2.add(Viewer(action.step.stepNumber, email, ""))
                }
                val updatedStep4 = action.step.copy(viewers = mutableViewers2)
                val updatedSteps4 = action.steps.toMutableList()
                updatedSteps4.replaceFirstWhere(updatedStep4) { it.stepNumber == updatedStep4.stepNumber }
                stepsSubject.onNext(updatedSteps4)
            }
        }
    }

    private fun savePhoneAction(phone: String) {
        // Phone results arriving for any other action type are dropped.
        if (currentAction is InviteSignersStepAction.SetSignerPhone) {
            val action = currentAction as? InviteSignersStepAction.SetSignerPhone
                ?: throw IllegalStateException("current action need to be InviteSignersStepAction.SetSignerPhone")
            val stepBeingEdited = action.steps.firstOrNull { it.stepNumber == action.signer.stepNumber }
                ?: throw IllegalStateException("step not found stepNumber:${action.signer.stepNumber}")
            // Duplicate checks compare exact strings, so differently formatted forms of the same
            // number are not caught.
            if (stepBeingEdited.signers.any { it.phone == phone }) {
                stepsSubject.onError(DuplicatePhoneNumbersInStepException())
                return
            }
            if (stepBeingEdited.viewers.any { it.phone == phone }) {
                stepsSubject.onError(PhoneAlreadyUsedForViewerInCurrentStep())
                return
            }
            val state = updateSignerList(action.signer.copy(phone = phone, validationError = null), action.steps)
            stepsSubject.onNext(state)
            return
        }
    }

    private fun applySignerSettings(list: List<SignerSetting>) {
        val updatedSteps = updateSignerSettings(list)
        stepsSubject.onNext(updatedSteps)
    }

    private fun updateSignerList(signer: SignerV2, steps: List<InviteStep2>): List<InviteStep2> {
        val list = steps.toMutableList()
        // A step is found by the signer's stepNumber and the signer by contactName; if either is
        // missing, the steps are returned unchanged.
        val updatedStep = list.firstOrNull { it.stepNumber == signer.stepNumber }?.let { step ->
            val signers = step.signers.toMutableList()
            signers.replaceFirstWhere(signer) { it.contactName == signer.contactName }
            step.copy(signers = signers)
        }
        if (updatedStep != null) {
            list.replaceFirstWhere(updatedStep) { it.stepNumber == updatedStep.stepNumber }
        }
        return list
    }

    private fun updateSignerSettings(signerSettings: List<SignerSetting>): List<InviteStep2> {
        // Settings can only be applied while the signer-settings action is current; otherwise this
        // throws.
        val action = currentAction as? InviteSignersStepAction.UpdateSignerSettings
            ?: throw IllegalStateException("current action need to be InviteSignersStepAction.UpdateSignerSettings")

        // Settings are applied in list order, so a later setting of the same kind overrides an
        // earlier one.
        val signer = signerSettings.fold(action.signer) { signer, setting ->
            return@fold when (setting) {
                is SignerSetting.AllowForwarding -> signer.copy(allowForwarding = if (setting.allowed) "1" else "0")
                is SignerSetting.AllowDeclining -> signer.copy(declineBySignature = if (setting.allowed) "1" else "0")
                is SignerSetting.Expiration -> signer.copy(expirationDays = setting.days)
                is SignerSetting.Reminder -> signer.copy(remindAfter = setting.after, remindRepeat = setting.repeat)
                is SignerSetting.EmailSubject -> signer.copy(subject = setting.subject)
                is SignerSetting.EmailMessage -> signer.copy(message = setting.message)
                is SignerSetting.PasswordProtecting -> signer.copy(passwordProtected = setting.enabled, password = setting.password)
                is SignerSetting.SignerData -> throw IllegalArgumentException("Change email from Invite signers is unavailable")
                is SignerSetting.DeliveryTypeSetting -> if (signer.deliveryType != setting.deliveryType) {
                    // Changing the delivery type clears both contacts, so the signer needs a new
                    // email or phone.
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
        return updateSignerList(signer, action.steps)
    }

    companion object
}
