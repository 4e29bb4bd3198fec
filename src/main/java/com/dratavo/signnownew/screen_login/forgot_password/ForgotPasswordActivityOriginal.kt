/*
 * Password reset screen. It prefills the email from the launching intent and enables Submit only
 * while the text passes isValidEmail. It then hands the email to a presenter resolved from Koin.
 * The presenter is attached in onCreate before the views are wired and detached in onDestroy. When
 * it reports success through onPasswordRestored, the screen returns the email to its caller as an
 * OK result and closes.
 */
package com.dratavo.signnownew.screen_login.forgot_password

import android.app.Activity
import android.content.ActivityNotFoundException
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.views.edit_text.SnEditText
import intents.ContactIntents
import org.koin.android.ext.android.getKoin
import passwordrestore.ForgotPasswordPresenter
import passwordrestore.ForgotPasswordView
import ui.ViewIds
import utils.ActivityUtils
import utils.isValidEmail

class ForgotPasswordActivityOriginal : BaseActivity(), ForgotPasswordView {

    override val layoutResId: Int = R.layout.activity_forgot_password

    /**
     * Resolved on first access, which happens at attachView in onCreate.
     */
    private val presenterService: Lazy<ForgotPasswordPresenter> = lazy(LazyThreadSafetyMode.NONE) { getKoin().get() }

    private val presenter: ForgotPasswordPresenter
        get() = presenterService.value

    private fun initViews() {
        // Back button
        findViewById<ImageView?>(ViewIds.backButton)?.setOnClickListener(::onBackClicked)
        // Email input
        findViewById<SnEditText?>(ViewIds.emailInput)?.setTextChangeCallback {
            refreshSubmitButton()
        }
        // Trimmed before display; stays null when the launcher passed no email.
        val email = intent.getStringExtra(EXTRA_EMAIL)?.trim()
        findViewById<SnEditText?>(ViewIds.emailInput)?.content = email
        findViewById<SnEditText?>(ViewIds.emailInput)?.setEtHint(getString(R.string.auth_hint_enter_your_email))
        // Submit button
        findViewById<Button?>(ViewIds.submitButton)?.setOnClickListener(::onSubmitClicked)
        // Support
        findViewById<TextView>(ViewIds.supportText).setOnClickListener(::onSupportClicked)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtils.initActivity(this)

        // Attached before initViews wires the listeners, so the presenter has its view before any
        // click can reach it.
        presenter.attachView(this)

        initViews()
    }

    override fun onDestroy() {
        // Detached before the activity is torn down, so the presenter stops holding this view.
        presenter.detachView()
        super.onDestroy()
    }

    override fun onPasswordRestored() {
        showMessage(R.string.pass_restored)
        // The launching intent is reused as the result, so the caller reads the email back under
        // the same key it sent. The email may have been edited here.
        intent.putExtra(EXTRA_EMAIL, findViewById<SnEditText>(ViewIds.emailInput)?.content)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun refreshSubmitButton() {
        // Email correctness.
        val email = findViewById<SnEditText>(ViewIds.emailInput)?.content ?: return

        // Activate or deactivate Submit button.
        findViewById<Button>(ViewIds.submitButton)?.isEnabled = email.isValidEmail()
    }

    private fun onSupportClicked(ignored: View) {
        // Falls back to a message when no installed app can handle the email intent.
        try {
            val supportEmail = getString(R.string.support_email)
            val intent = ContactIntents.createEmailIntent(supportEmail)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showMessage(R.string.no_available_applications)
        }
    }

    private fun onBackClicked(ignored: View) {
        goBack()
    }

    private fun onSubmitClicked(ignored: View) {
        // The email is validated only through the button's enabled state, not here.
        val email: String = findViewById<SnEditText>(ViewIds.emailInput)?.content ?: return

        presenter.restorePassword(email)
    }

    companion object {
        /**
         * The same key is used both for the incoming prefill and the returned result.
         */
        private const val EXTRA_EMAIL = "alioj5"
    }
}
