/*
 * Runs one invite-list edit at a time for a screen that holds a FreeFormStep. observe either
 * computes the new step at once (removal) or opens another screen through the router: text input,
 * contact picker or signer settings. That screen's answer comes back through onActivityResult,
 * which builds the updated step and pushes it into stateSubject. The action field links the two
 * halves: observe sets it, submitEmail and applySignerSettings read it with !!, and the returned
 * stream clears it on its first emission or error. A result is therefore only handled while that
 * stream is still waiting.
 */
package account.email

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import app.di3.InviteStrings
import app.flows.model.AccessMode
import app.media.ValidationPatterns
import app.navigation.Text2
import app.route2.ContactPickerRoute
import app.route2.Route
import app.routes.invite.SignerSettingsRoute
import app.util2.RxListUtils
import app.util2.getPhoneNumberFromIntent
import app.util2.subscribeWithErrorHandler
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.screen_invite_signers.invite.invite_free_form.EmailAlreadyUsedException
import com.meltadex.screen_invite_signers.signer_setting.SignerSetting
import com.meltadex.screen_text_input.TextInputActivityV2
import com.meltadex.screen_text_input.TextInputFeature
import com.meltadex.screen_text_input.TextInputRoute
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import invite.signers.api.SignerNamesProvider
import ui.navigation.NavigatorListener

internal class InviteSignersViewModel(
        private val router: NavigatorListener,
        private val contentResolver: ContentResolver,
        private val signerNamesProvider: SignerNamesProvider
) {

    /**
     * The step being handled, or null when idle; it also decides whether a submitted value is
     * added or used as a replacement.
     */
    private var action: EmailFlowStep? = null

    /**
     * A PublishSubject keeps nothing, so values pushed before anyone subscribes are lost.
     */
    private var stateSubject = PublishSubject.create<FreeFormStep>()

    // The requested action starts once the returned stream is subscribed; results arrive through stateSubject
    fun observe(action: EmailFlowStep, activity: BaseActivity): Observable<FreeFormStep> {
        this.action = action

        // A fresh subject for each flow matters because onError ends a subject for good; a
        // duplicate-email error from an earlier flow would otherwise end every later one.
        stateSubject = PublishSubject.create<FreeFormStep>()

        // mergeWith subscribes stateSubject before the deferred block runs, so the value that
        // RemoveEmail pushes synchronously still reaches the subscriber.
        return stateSubject.mergeWith(Observable.defer<FreeFormStep> {
            when (action) {
                is EmailFlowStep.AddEmail -> handleEmailInvite(action, activity)
                is EmailFlowStep.EditEmail -> handleSmsInvite(action, activity)
                is EmailFlowStep.RemoveEmail -> removeEmailState(action)
                        .doOnNext { stateSubject.onNext(it) }
                is EmailFlowStep.SetEmailSettings -> openSignerSettings(action, activity)
            }.subscribeWithErrorHandler(
                    onError = { stateSubject.onError(it) }
            )
            // The deferred part emits nothing itself; the chain above is subscribed only for its
            // side effects, and every result travels through stateSubject.
            Observable.empty<FreeFormStep>()
        }).doOnNext { this.action = null }.doOnError { this.action = null }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled screen is ignored, so action stays set and the stream keeps waiting.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // signer settings screen
            4321 -> {
                // The settings screen returns the edited subject and message as a list, which is
                // folded into the current step.
                data?.getParcelableArrayListExtra<SignerSetting>("SIGNER_SETTINGS_KEY")?.also { settings ->
                    applySignerSettings(settings)
                }
            }
            // text input screen
            4450 -> data?.let { intent -> intent.getStringExtra("VALUE_KEY")?.let { email -> submitEmail(email) } }
            // contact picker
            4459 -> data?.let { intent ->
                getPhoneNumberFromIntent(intent, contentResolver)?.let { phone->submitEmail(phone) }
            }
        }
    }

    /**
     * Removes every entry equal to the email, not just the first: removing "a" from ["a","b","a"]
     * gives ["b"].
     */
    private fun removeEmailState(action: EmailFlowStep.RemoveEmail): Observable<FreeFormStep> {
        return Observable.just(action)
                .map { removeEmailState ->
                    action.step.copy(
                            emails = action.step.emails.filter { it != removeEmailState.email }
                    )
                }
    }

    private fun openSignerSettings(action: EmailFlowStep.SetEmailSettings, activity: BaseActivity): Observable<Unit> {
        // fromCallable puts off opening the screen until the inner chain is subscribed, then emits
        // Unit.
        return Observable.fromCallable { launchSignerSettings(action, activity) }
    }

    private fun launchSignerSettings(action: EmailFlowStep.SetEmailSettings, activity: BaseActivity) {
        // Null subject or message is sent to the settings screen as an empty string.
        val settings = action.step.emailSettings
        val route = SignerSettingsRoute(
                signerSettings = listOf(
                        SignerSetting.EmailSubject(settings.subject.orEmpty()),
                        SignerSetting.EmailMessage(settings.msg.orEmpty())
                ),
                title = activity.getString(InviteStrings.invite_signer_settings_toolbar_title)
        )
        router.onPop(route, activity)
    }

    private fun handleSmsInvite(
            action: EmailFlowStep.EditEmail,
            activity: BaseActivity
    ): Observable<Unit> {
        // Opens the text input prefilled with the entry being edited; submitEmail later swaps the
        // returned value in for it.
        return requestTextInput(
                4450,
                activity,
                action.email
        ).map { route ->
            router.onPop(route, activity)
        }
    }

    private fun handleEmailInvite(
            action: EmailFlowStep.AddEmail,
            activity: BaseActivity
    ): Observable<Unit> {
        // Private access asks for a typed email; public access opens the contact picker, whose
        // phone number is later stored in the same list.
        return when (action.flow) {
            is AccessMode.PrivateAccess ->
                requestTextInput(
                        4450,
                        activity
                )
            is AccessMode.PublicAccess ->
                Observable.just<Route>(
                        ContactPickerRoute(
                                rc = 4459
                        )
                )
        }.map { route -> router.onPop(route, activity) }
    }

    private fun submitEmail(email: String) {
        // Throws if no flow is active, for example when a result arrives after the stream has
        // already emitted.
        val originalEmails = action!!.step.emails
        when (val action = action) {
            is EmailFlowStep.AddEmail -> {
                val emailsWithNew = mutableListOf<String>().also { list ->
                    list.addAll(originalEmails)
                }
                // An exact, case-sensitive match: adding "a@x" to ["a@x"] errors, while "A@x" is
                // accepted.
                if (originalEmails.contains(email)) {
                    stateSubject.onError(
                            EmailAlreadyUsedException(email)
                    )
                    return
                } else {
                    emailsWithNew.add(email)
                }

                val newAction = action.step.copy(emails = emailsWithNew)
                stateSubject.onNext(newAction)
            }
            is EmailFlowStep.EditEmail -> {
                val editAction = action as? EmailFlowStep.EditEmail
                        ?: error("current action need to be InviteSignersFreeFormAction.EditEmail")
                // The unchanged value is in the list as well, so editing "a@x" and submitting
                // "a@x" again also errors.
                val emails = if (originalEmails.contains(email)) {
                    stateSubject.onError(EmailAlreadyUsedException(email))
                    return
                } else {
                    val l = RxListUtils.copyToArrayList(originalEmails).toMutableList()
                    RxListUtils.replaceFirstMatch(l, email) { it == editAction.email }
                    l
                }
                val newAction = editAction.step.copy(emails = emails)
                stateSubject.onNext(newAction)
            }
            else -> Unit
        }
    }

    /**
     * Each of the three sources emits at most one item, because zip stops at the shortest, and the
     * route waits until loadSignerNames emits; if that source emits nothing, no screen opens.
     */
    private fun requestTextInput(requestCode: Int, context: Context, text: String? = null): Observable<Route> {
        val validation = Observable.just(
                TextInputFeature.Validation(
                        regExp = ValidationPatterns.emailPattern,
                        errorMsg = context.getString(InviteStrings.invite_email_validation_error),
                        description = context.getString(InviteStrings.invite_by_email_dialog_title)
                )
        )
        val options = signerNamesProvider.loadSignerNames()
                .map(TextInputFeature::OptionsPopup)

        val route = Observable.just(
                TextInputActivityV2.getDefaultSettings().copy(
                        toolbarTitle = Text2.StringRes(
                                InviteStrings.invite_email_input_title
                        ),
                        text = text
                )
        )

        return Observable.zip(
                validation,
                options,
                route
        ) { validationFeature, optionsFeature, extras ->
            TextInputRoute(requestCode, extras, listOf(validationFeature, optionsFeature))
        }
    }

    private fun applySignerSettings(settings: List<SignerSetting>) {
        // Folds the returned settings over the current ones, so a later entry of the same kind
        // wins. For example, [EmailSubject("Hi"), EmailMessage("Sign")] turns {subject=null,
        // msg="x"} into {subject="Hi", msg="Sign"}, and any other setting kind throws.
        val emailSettings = settings.fold(
                action!!.step.emailSettings
        ) { prev, setting ->
            when (setting) {
                is SignerSetting.EmailSubject -> prev.copy(subject = setting.subject)
                is SignerSetting.EmailMessage -> prev.copy(msg = setting.message)
                else -> error("Unhandled setting: $setting")
            }
        }
        // This local holds the updated step and hides the field inside this function.
        val action = action!!.let { action ->
            action.step.copy(
                    emailSettings = emailSettings
            )
        }
        stateSubject.onNext(action)
    }

    companion object
}
