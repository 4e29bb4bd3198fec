/*
 * Runs a screen where a signed-in user enters a new email and their password, then submits both to
 * the shared view model to request an email change. onCreate subscribes to three view model
 * streams. User data builds the title and the click handlers, and an emitted email opens a
 * verification dialog whose positive button goes back. Errors become inline field errors or alert
 * dialogs whose positive button opens support. Two text watchers keep a ButtonState so the primary
 * button is enabled only when both fields hold text, and a companion launcher starts the screen
 * for a result.
 */
package com.meltadex.email_change.ui.email_change

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.email_change.databinding.EmailChangeActivityBinding
import com.meltadex.network.responses.user.User
import com.meltadex.android.R as CommonR
import com.meltadex.app_core.mvvm.bindToActivity
import com.meltadex.core.exceptions.NetworkNotAvailableException as ConnectionException
import app.signing2.DialogConstants
import app.signing2.PermissionMessages
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import emailchange.R
import com.meltadex.core.exceptions.UserConnectedToLdapOrAuthDBException as CurrentEmailException
import com.meltadex.core.exceptions.WaitingDocumentsPresent as CurrentEmailNoticeException
import com.meltadex.core.exceptions.UserFromSocialNetworkException as CurrentEmailPolicyException
import com.meltadex.core.exceptions.UserConnectedToSSOSAMLException as CurrentEmailStateException
import com.meltadex.core.exceptions.SubscriptionWhiteListException as EmailDomainException
import app.errors2.ErrorFallback as EmailRejectedException
import com.meltadex.core.exceptions.InvalidPayload as IgnoredEmailException
import app.errors2.TimeoutFallback as InvalidCredentialsException
import app.errors2.EmptyResponseFallback as InvalidEmailException
import app.errors2.DisconnectFallback as InvalidPasswordException
import com.meltadex.core.exceptions.NewUserExistInAlratiaException as NewEmailConflictException
import com.meltadex.core.exceptions.NewEmailConnectedToLdapOrAuthDBException as NewEmailException
import com.meltadex.core.exceptions.NewEmailConnectedToSSOSAMLException as NewEmailStateException
import com.meltadex.core.exceptions.OrgAdminCanNotChangeEmailException as OrganizationException
import com.meltadex.core.exceptions.TeamOrgAdminCanNotChangeEmailException as OrganizationPolicyException
import com.meltadex.core.exceptions.InvalidPasswordWhileChangeEmailException as PasswordRejectedException
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.route2.BackRoute
import app.route2.ContactSupportRoute
import app.route2.ForgotPasswordRoute
import app.support4.ContactMethod
import app.navigation.Text2 as Text
import app.util2.getTextString
import app.util2.observeLiveData
import app.util2.observeText
import app.util2.setErrorRes
import app.util2.setHtmlText
import app.signin2.SignInViewModel

class EmailChangeActivity : BaseActivity(R.layout.email_change_activity) , ViewModelOwner<SignInViewModel>,
                                                                 EmailChangeView {

    /**
     * Koin supplies this view model. Its userLiveData value may still be null when an error
     * arrives, which is why the user fields below fall back to empty strings.
     */
    override val viewModel: SignInViewModel by viewModel()

    private val viewBinding by viewBinding(EmailChangeActivityBinding::bind)

    /**
     * Records whether each input holds non-blank text. Both flags start false and only the text
     * watchers in onCreate change them.
     */
    private var buttonState: ButtonState = ButtonState()

    /**
     * The button is enabled only when both flags are true; for example, an email plus a password
     * of only spaces keeps it disabled, because blank text counts as unfilled.
     */
    private fun updatePrimaryButtonState() {
        viewBinding.footer.primaryBtnEnabled = buttonState.run {
            firstFilled && secondFilled
        }
    }

    /**
     * Maps a failure from errorLiveData to the UI. Credential problems set inline errors on the
     * inputs, account and policy problems show an alert built from errorDialogConfig, the ignored
     * type does nothing, and any other throwable shows its own message, or an empty one when it
     * has none.
     */
    private fun handleEmailException(e: Throwable) {
        val primaryEmail = viewModel.userLiveData.value?.primaryEmail
        val organizationName = viewModel.userLiveData.value?.organization?.name
        // The new email quoted in dialogs is read from the input when the error is handled, not
        // taken from the submitted request.
        val newEmail = viewBinding.emailInput.editText?.getTextString().orEmpty()
        // Base config; each error case below supplies its own message.
        val errorDialogConfig = DialogConfig.AlertConfig(
            title = Text.StringRes(R.string.email_change_error_title),
            message = Text.Literal("to define in branch"),
            imageRes = DialogConstants.errorTheme,
            positiveBtnText = R.string.email_change_contact_support,
            requestKey = "email_change_error_dialog"
        )
        // Listens on the same request key that every copied dialog config keeps, so the positive
        // button of any of these alerts, the notice one included, opens support through an email
        // client.
        observeLiveData(observeButtonResult("email_change_error_dialog")) { result ->
            if (result == DialogButton.POSITIVE) {
                routeTo(ContactSupportRoute(ContactMethod.EmailClient))
            }
        }
        // The first matching branch is taken. Each dialog branch copies the base config and
        // replaces its message, and some also add a negative button. The domain case passes only
        // the part of the primary email after @, so name@domain gives domain, while an email with
        // no @ is passed whole.
        when (e) {
            is InvalidCredentialsException -> {
                // This case marks both inputs at once; the next four cases each mark a single
                // input.
                viewBinding.emailInput.setErrorRes(R.string.email_change_invalid_email)
                viewBinding.passwordInput.setErrorRes(R.string.email_change_invalid_password)
            }
            is InvalidEmailException -> viewBinding.emailInput.setErrorRes(R.string.email_change_invalid_email)
            is InvalidPasswordException -> viewBinding.passwordInput.setErrorRes(R.string.email_change_invalid_password)
            is EmailRejectedException -> viewBinding.emailInput.setErrorRes(R.string.email_change_email_rejected)
            is PasswordRejectedException -> viewBinding.passwordInput.setErrorRes(R.string.email_change_password_rejected)
            is CurrentEmailException -> show(
                errorDialogConfig.copy(
                    message = Text.FormatRes(R.string.email_change_current_email_error, primaryEmail.orEmpty())
                ),
                supportFragmentManager
            )
            is NewEmailException -> show(
                errorDialogConfig.copy(
                    message = Text.FormatRes(R.string.email_change_new_email_error, newEmail)
                ),
                supportFragmentManager
            )
            is CurrentEmailStateException -> show(
                errorDialogConfig.copy(
                    message = Text.FormatRes(R.string.email_change_current_email_state_error, primaryEmail.orEmpty())
                ),
                supportFragmentManager
            )
            is NewEmailStateException -> show(
                errorDialogConfig.copy(
                    message = Text.FormatRes(R.string.email_change_new_email_state_error, newEmail)
                ),
                supportFragmentManager
            )
            is OrganizationException -> show(
                errorDialogConfig.copy(
                    message = Text.FormatRes(R.string.email_change_organization_error, organizationName.orEmpty())
                ),
                supportFragmentManager
            )
            is OrganizationPolicyException -> show(
                errorDialogConfig.copy(
                    message = Text.FormatRes(R.string.email_change_organization_policy_error, organizationName.orEmpty())
                ),
                supportFragmentManager
            )
            is CurrentEmailPolicyException -> show(
                errorDialogConfig.copy(
                    message = Text.FormatRes(R.string.email_change_current_email_policy_error, primaryEmail.orEmpty())
                ),
                supportFragmentManager
            )
            is NewEmailConflictException -> show(
                errorDialogConfig.copy(
                    message = Text.FormatRes(R.string.email_change_new_email_conflict_error, newEmail),
                    negativeBtnText = R.string.email_change_negative_button
                ),
                supportFragmentManager
            )
            is EmailDomainException -> show(
                errorDialogConfig.copy(
                    message = Text.FormatRes(
                        R.string.email_change_domain_error,
                        primaryEmail?.substringAfter("@").orEmpty()
                    ),
                    negativeBtnText = R.string.email_change_negative_button
                ),
                supportFragmentManager
            )
            is CurrentEmailNoticeException -> show(
                errorDialogConfig.copy(
                    title = Text.StringRes(R.string.email_change_notice_title),
                    message = Text.FormatRes(R.string.email_change_current_email_notice, primaryEmail.orEmpty()),
                    positiveBtnText = PermissionMessages.ok,
                    negativeBtnText = null,
                ),
                supportFragmentManager
            )
            is ConnectionException -> show(
                errorDialogConfig.copy(
                    title = Text.StringRes(CommonR.string.connection_error_title),
                    message = Text.StringRes(R.string.email_change_connection_error)
                ),
                supportFragmentManager
            )
            is IgnoredEmailException -> {
            }
            else -> showMessage(Text.Literal(e.message.orEmpty()))
        }
    }

    /**
     * Runs on every userLiveData value, so the title and both click listeners are rebuilt for the
     * latest user each time.
     */
    private fun initUI(user: User) {
        val title = when {
            // With an organization, a second formatted string carrying its name is appended to the
            // base title. The result goes through setHtmlText, so markup in these strings is
            // rendered.
            user.organization != null -> getString(R.string.email_change_title) + getString(
                R.string.email_change_organization_name,
                user.organization?.name
            )
            else -> getString(R.string.email_change_title)
        }
        viewBinding.run {
            titleView.setHtmlText(title)

            // Submit reads both fields at click time and passes them untrimmed to requestDocument.
            // A missing edit text becomes an empty string.
            footer.setPrimaryBtnOnClickListener {
                val email = emailInput.editText?.getTextString().orEmpty()
                val password = (passwordInput.editText?.getTextString()).orEmpty()
                viewModel.requestDocument(email, password)
            }

            linkView.setOnClickListener {
                // The forgot-password route is given the user's current primary email, not the new
                // one typed in the field.
                routeTo(ForgotPasswordRoute(user.primaryEmail))
            }
        }
    }

    /**
     * Each email emitted by idLiveData opens the verification dialog. Only the positive button
     * navigates back; any other result leaves the screen open.
     */
    private fun showVerifyEmailDialog(email: String) {
        observeLiveData(requestVerifyEmailDialog(email)) { result ->
            when (result) {
                DialogButton.POSITIVE -> routeTo(
                    BackRoute()
                )
                else -> {
                }
            }
        }
    }

    /**
     * Delegates to the shared helper, so the dialog config and its request key are defined once in
     * the view interface.
     */
    override fun requestVerifyEmailDialog(email: String) = EmailChangeView.VerifyEmailDialogHelper
        .requestVerifyEmailDialog(this, email)

    /**
     * Observers are registered after bindToActivity. The two watchers then recompute the primary
     * button state on every text change.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindToActivity(this, this)

        setTitle(R.string.email_change_toolbar_title)

        viewModel.run {
            observeLiveData(idLiveData, ::showVerifyEmailDialog)
            observeLiveData(userLiveData, ::initUI)
            observeLiveData(errorLiveData, ::handleEmailException)
        }

        viewBinding.emailInput.editText?.observeText { text ->
            buttonState.firstFilled = text.isNotBlank()
            updatePrimaryButtonState()
        }
        viewBinding.passwordInput.editText?.observeText { text ->
            buttonState.secondFilled = text.isNotBlank()
            updatePrimaryButtonState()
        }
    }

    private class ButtonState(
        var firstFilled: Boolean = false,
        var secondFilled: Boolean = false
    )

    companion object Launcher {

        /**
         * Both overloads start the screen with the same request code, so the caller's result
         * handling matches whichever one was used.
         */
        fun start(activity: Activity) {
            activity.startActivityForResult(
                Intent(activity, EmailChangeActivity::class.java),
                489
            )
        }

        /**
         * Started through the fragment, so the result is delivered to the fragment rather than to
         * its host activity.
         */
        fun start(fragment: Fragment) {
            fragment.startActivityForResult(
                Intent(fragment.context, EmailChangeActivity::class.java),
                489
            )
        }
    }
}
