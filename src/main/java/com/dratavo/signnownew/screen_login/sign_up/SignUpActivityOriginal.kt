/*
 * Runs the sign-up screen: it reads an email and a password from two input fields and checks them
 * with validateInput. Only input that passes goes to the view model's register. Two view model
 * outputs drive the screen: weakPasswordEvent shows an alert, and registeredEmail shows a
 * completion message and then routes to the login screen with that email. It also builds a terms
 * line in which the terms-of-service and privacy-policy phrases open their pages through UrlRoute.
 */
package com.dratavo.signnownew.screen_login.sign_up

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import auth.BaseAuthActivity
import com.meltadex.android.R
import com.meltadex.views.edit_text.SnEditText
import jt.b_2
import kotlin.LazyThreadSafetyMode
import routes.LoginRoute
import routes.UrlRoute
import ui.ViewIds
import utils.addClickablePart
import utils.colorPart
import utils.hideKeyboard
import utils.observe
import utils.toClickableSpannable

class SignUpActivityOriginal : BaseAuthActivity<SignUpActivityViewModel>() {

    /**
     * Created on first access, without synchronization because of LazyThreadSafetyMode.NONE, so it
     * should only be touched from the main thread.
     */
    override val viewModel by lazy(LazyThreadSafetyMode.NONE) { b_2.b(this, SignUpActivityViewModel::class, null, null) }
    override val layoutResId: Int = R.layout.activity_auth_old

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupViews()
        setupTermsText()
        observeViewModel()
    }

    private fun observeViewModel() = viewModel.run {
        // The lambda ignores the emitted value, so every emission shows the same alert.
        observe(this@SignUpActivityOriginal, weakPasswordEvent) { showWeakPasswordDialog() }
        // The emitted email is passed on to LoginRoute after the success message is shown.
        observe(this@SignUpActivityOriginal, registeredEmail) { email ->
            showMessage(R.string.auth_register_completed)
            routeTo(LoginRoute(email))
        }
    }

    private fun routeToCredentials(title: String, url: String) {
        routeTo(UrlRoute(title, url))
    }

    private fun submitForm() {
        // These casts are to non-null types, so a missing field throws here, while setupViews uses
        // nullable casts that simply skip a missing field.
        val email = (findViewById(ViewIds.etEmail) as SnEditText).getContent()
        val password = (findViewById(ViewIds.etPassword) as SnEditText).getContent()

        // If validation fails, nothing is sent to the view model.
        if (validateInput(email, password)) {
            viewModel.register(email, password)
        }
    }

    private fun setupTermsText() = (findViewById(ViewIds.tvTermsPolicy) as TextView).apply {
        val termsOfService = getString(R.string.sign_up_terms_of_service)
        val policy = getString(R.string.privacy_policy_both_uppercase)

        // The chain styles the terms phrase first: it is made clickable and bold, then tinted
        // main_blue. The policy phrase then gets the same two steps.
        text = getString(R.string.sign_up_policy)
            .toClickableSpannable(
                termsOfService,
                {
                    routeToCredentials(
                        getString(R.string.terms_of_service_uppercase),
                        "https://www.docflow.example/terms"
                    )
                },
                bold = true
            )
            .colorPart(termsOfService, R.color.main_blue, this@SignUpActivityOriginal)
            .addClickablePart(
                policy,
                {
                    routeToCredentials(
                        getString(R.string.privacy_policy_both_uppercase),
                        "https://www.docflow.example/privacy_policy"
                    )
                },
                bold = true
            )
            .colorPart(policy, R.color.main_blue, this@SignUpActivityOriginal)
        // Without LinkMovementMethod the clickable spans are drawn but taps on them are never
        // delivered.
        movementMethod = LinkMovementMethod.getInstance()
    }

    private fun showWeakPasswordDialog() = showAlertDialog(
        getString(R.string.auth_dialog_weak_password_title),
        getString(R.string.auth_dialog_weak_password_message),
        getString(R.string.ok)
    )

    private fun setupViews() {
        (findViewById(ViewIds.btnSignUp) as Button).setOnClickListener {
            // The form is submitted before the keyboard is hidden, and hiding is skipped when no
            // view has focus.
            submitForm()
            currentFocus?.let { hideKeyboard(this@SignUpActivityOriginal, it) }
        }
        (findViewById(ViewIds.ivBack) as ImageView).setOnClickListener {
            onBackPressed()
        }

        (findViewById(ViewIds.etEmail) as SnEditText?)?.setEtHint(
            getString(R.string.auth_hint_enter_your_email)
        )
        (findViewById(ViewIds.etPassword) as SnEditText?)?.run {
            // The keyboard action on the password field submits the same way the button does, but
            // does not hide the keyboard.
            this.setImeActionCallback { submitForm() }
        }
        (findViewById(ViewIds.etPassword) as SnEditText?)?.setEtHint(
            getString(R.string.auth_hint_enter_your_password)
        )
        initAuthViews()
    }

    /**
     * The message resource is resolved to text and shown on the email field; nothing happens if
     * the field is absent.
     */
    override fun showEmailError(messageRes: Int) {
        (findViewById(ViewIds.etEmail) as SnEditText?)?.setError(
            getString(messageRes)
        )
    }

    override fun showPasswordError(messageRes: Int) {
        (findViewById(ViewIds.etPassword) as SnEditText?)?.setError(
            getString(messageRes)
        )
    }

    companion object
}
