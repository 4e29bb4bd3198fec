/*
 * Runs the sign-in screen: it fills and validates the email and password fields, passes
 * credentials to SignInViewModelOriginal, and reacts to the view model's LiveData events and
 * errors. Deep-link intents, from onCreate or onNewIntent, are handed to the view model, which
 * posts a prefilled email back through LiveData. When the session reports a login, the view model
 * posts autoLoginEvent and the screen opens the fingerprint prompt. Errors needing two-factor auth
 * or email verification take their own paths here, and all other errors go to the base activity.
 */
package com.dratavo.signnownew.screen_login.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.common.navigation.ForgotPasswordRoute
import app.common.navigation.SsoRoute
import app.common.navigation.TfaRoute
import app.common.sso.SsoUrlBuilder
import com.dratavo.signnownew.screen_login.base.BaseAuthActivity
import com.meltadex.android.R
import com.meltadex.core.exceptions.TFARequiredException
import com.meltadex.core.exceptions.UnverifiedEmailException
import com.meltadex.utils.session.SessionService
import com.meltadex.utils.helpers.IntentUtils
import com.meltadex.utils.helpers.KeyboardUtils
import com.meltadex.utils.helpers.LiveDataUtils
import com.meltadex.utils.helpers.StringUtils
import com.meltadex.utils.helpers.ViewUtils
import kotlinx.android.synthetic.main.activity_auth.*
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SignInActivityOriginal : BaseAuthActivity(),
    LoginView {

    override val viewModel: SignInViewModelOriginal by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<SignInViewModelOriginal>()
    }

    private val sessionService: SessionService by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<SessionService>()
    }

    override fun getLayoutId(): Int = R.layout.activity_auth

    private fun handleIntent() {
        if (IntentUtils.isDeepLinkIntent(intent)) {
            viewModel.handleIntentData(intent)
            LoginFlags.set(true)
        }
    }

    private fun initViews() {
        loginButton?.setOnClickListener {
            submitLogin()
        }

        email_field?.apply {
            // An email extra passed to start() wins; a null extra falls back to the email stored
            // in preferences.
            setContent(intent.extras?.getString(Intent.EXTRA_EMAIL) ?: viewModel.savedEmail)
            setEtHint(getString(R.string.auth_hint_enter_your_email))
        }

        password_field?.apply {
            setImeActionCallback {
                submitLogin()
            }
            setEtHint(getString(R.string.auth_hint_enter_your_password))
        }

        close_auth_btn?.setOnClickListener { finish() }

        open_config_menu?.let {
            setPossibilityToOpenConfigActivity(it)
        }

        setupViews()

        // checkAutoLogin posts before observeViewModel subscribes, but LiveData keeps the latest
        // value, so the observer still receives it once attached.
        viewModel.checkAutoLogin()
        updateUi()
    }

    private fun setupViews() {
        auth_title?.text = getString(R.string.sign_in_title)
        auth_description?.text = getString(R.string.sign_in_description)

        forgot_password_btn?.let {
            it.text = getString(R.string.login_screen__forgot_pass_capital)
            e.a.a.i.a.a(it, R.style.ActionTextView)
            it.setOnClickListener {
                val email = email_field?.content
                // A null field content skips navigation, so the button does nothing in that case.
                if (email != null)
                    navigate(ForgotPasswordRoute(email))
            }
        }

        (login_via_sso as TextView).apply {
            ViewUtils.setUnderlined(this, true)

            setOnClickListener {

                showEmailPrompt(supportFragmentManager) {

                    if (StringUtils.isValidEmail(it)) {
                        // Only the part before the @ sign goes to SsoUrlBuilder, and only after
                        // the whole string passes the email check.
                        val login = it.substringBefore("@")
                        val url = getKoin().get<SsoUrlBuilder>().build(login)
                        navigate(SsoRoute(url))
                    } else {
                        showErrorMessage(R.string.sso_login_error_invalid_domain)
                    }
                }
            }
        }
    }

    private fun observeViewModel() {
        LiveDataUtils.observe(this, viewModel.autoLoginEvent) {
            setupFingerprintLogin()
        }

        LiveDataUtils.observe(this, viewModel.emailEvent) {
            applyEmail(it)
        }

        LiveDataUtils.observe(this, viewModel.prefilledEmail) {
            email_field?.setContent(it)
        }
    }

    private fun setupFingerprintLogin() {

        // The same prompt runs from the fingerprint icon on the password field and once right
        // away. A successful prompt logs in through the view model, and a failure fills in the
        // returned email via applyEmail.
        val showFingerprintDialog = {
            sessionService.requestFingerprintLogin(this, { email, password ->
                viewModel.login(email, password)
            }, { errorEmail ->
                applyEmail(errorEmail)
            })
        }

        password_field?.setActionIcon(R.drawable.ic_fingerprint) {
            showFingerprintDialog()
        }

        showFingerprintDialog()
    }

    /**
     * Shared by emailEvent and fingerprint failure: the email is placed in the field, focus moves
     * to the password so the user can type it, and a generic error message is shown.
     */
    private fun applyEmail(email: String) {
        email_field?.setContent(email)
        password_field?.requestFocus()
        showErrorMessage(R.string.error)
    }

    private fun submitLogin() {
        val email = email_field.content
        val password = password_field.content
        // Field errors from validation are reported through showEmailError and showPasswordError;
        // the keyboard below is hidden whether or not validation passed.
        if (validateCredentials(email, password))
            viewModel.login(email, password)

        KeyboardUtils.hide(this, currentFocus ?: password_field)
    }

    override fun handleError(t: Throwable) {
        // Two-factor auth reuses the current field contents, so the TFA screen gets the same
        // credentials that failed here.
        if (t is TFARequiredException)
            navigate(TfaRoute(email_field.content, password_field.content))
        else if (t is UnverifiedEmailException) {
            show(
                title = R.string.auth_email_verification_dialog_title,
                description = R.string.auth_email_verification_dialog_message,
                positiveText = R.string.auth_email_verification_btn_positive,
                negativeText = R.string.auth_email_verification_btn_negative,
                positiveAction = {
                    email_field?.content?.let {
                        // The resend uses the field contents at the time the positive button is
                        // pressed, not the email that was submitted.
                        viewModel.resendVerificationEmail(it)
                    }
                }
            )
        } else
            super.handleError(t)
    }

    /**
     * initViews runs first so the fields already hold the extra or saved email. A deep-link email
     * posted later by handleIntent then replaces that value when the observer delivers it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        handleIntent()
        observeViewModel()
    }

    /**
     * Handles deep links that arrive while this activity already exists. The same view model
     * handling and flag are used as in handleIntent.
     */
    override fun onNewIntent(intent: Intent?) {
        if (IntentUtils.isDeepLinkIntent(intent)) {
            viewModel.handleIntentData(intent!!)
            LoginFlags.set(true)
        }

        super.onNewIntent(intent)
    }

    override fun showEmailError(messageRes: Int) {
        email_field?.error = getString(messageRes)
    }

    override fun showPasswordError(messageRes: Int) {
        password_field?.error = getString(messageRes)
    }

    companion object {
        /**
         * Passing a null email still adds the extra, which reads back as null, so the screen uses
         * the saved email.
         */
        fun start(context: Context, email: String?) {
            context.startActivity(Intent(context, SignInActivityOriginal::class.java)
                    .putExtra(Intent.EXTRA_EMAIL, email)
            )
        }
    }
}
