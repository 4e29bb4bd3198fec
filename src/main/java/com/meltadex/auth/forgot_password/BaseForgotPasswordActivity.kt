/*
 * Provides a base screen for password recovery; subclasses supply only the layout. The email field
 * is prefilled from Intent.EXTRA_EMAIL, and submit sends its text to
 * RestorePasswordViewModel.submitPassword. When successEvent fires, a recovered-password dialog
 * opens, and a positive answer routes back with the email in the intent. Two error types are shown
 * on the email field, and typing non-blank text hides that error again. The label below the form
 * opens contact support through an email client.
 */
package com.meltadex.auth.forgot_password

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import auth.ViewIds
import com.google.android.material.textfield.TextInputLayout
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import document.actions.resolveScope
import app.dialog3.DialogButton
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import app.errors2.ErrorWrapper
import app.navigation.resolve
import utils.getDrawable
import app.util2.getTextString
import app.util2.observeLiveData
import app.util2.setTextAndCursorToEnd
import app.defaults.DefaultFirstOption
import app.defaults.DefaultThirdOption
import restore.password.RestorePasswordViewModel
import dialogs.PasswordRecoveredDialogHost
import app.route2.BackRoute
import app.route2.ContactSupportRoute
import app.support4.ContactMethod
import theme.Drawables

abstract class BaseForgotPasswordActivity(layout: Int) : BaseActivity(layout),
        ViewModelOwner<RestorePasswordViewModel>, PasswordRecoveredDialogHost {
    companion object Constants

    /**
     * The view model is resolved on first access without synchronization, so it must be read on
     * the main thread. It is stored in this activity's viewModelStore.
     */
    @OptIn(KoinInternalApi::class)
    override val viewModel: RestorePasswordViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel<RestorePasswordViewModel>(
            RestorePasswordViewModel::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = resolveScope(),
            parameters = null
        )
    }

    /**
     * Views are looked up lazily and are nullable because findViewById returns null when the
     * layout lacks the id. Every use is null-safe, so a missing view simply skips its wiring.
     */
    private val submitButton by lazy { findViewById<Button>(ViewIds.submitButton) }
    private val emailLayout by lazy { findViewById<TextInputLayout>(ViewIds.emailLayout) }
    private val resendLabel by lazy { findViewById<TextView>(ViewIds.resendLabel) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bindLifecycle(this, this)

        window.setBackgroundDrawable(getDrawable(this, Drawables.BACKGROUND))

        // submitEmail runs only on the view model's success signal, not directly from the button
        // click.
        observeLiveData(viewModel.successEvent) {
            submitEmail()
        }

        // Prefills the field with the email passed by the caller and puts the cursor at the end.
        intent.getStringExtra(Intent.EXTRA_EMAIL)?.let { email ->
            emailLayout?.editText?.setTextAndCursorToEnd(email)
        }

        submitButton?.setOnClickListener(::onSubmitClick)
        resendLabel?.setOnClickListener(::onCancelClick)
        emailLayout?.editText?.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Hides the error once the field holds non-blank text.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // A whitespace-only input such as "  " trims to empty and returns early, so
                    // the current error stays visible.
                    if (s?.trim().isNullOrBlank()) {
                        return
                    }

                    emailLayout?.isErrorEnabled = false
                }
            }
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Maps the toolbar home arrow to back navigation but still returns the superclass result.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun handleException(error: ErrorWrapper) {
        when (error) {
            is DefaultFirstOption -> {
                // Both error types show the resolved message on the email field; all other errors
                // go to the default handling.
                emailLayout?.error = error.error?.resolve(this).toString()
            }
            is DefaultThirdOption -> {
                emailLayout?.error = error.error?.resolve(this).toString()
            }
            else -> super.handleException(error)
        }
    }

    private fun onSubmitClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Submits an empty string when the field is absent.
        viewModel.submitPassword(emailLayout?.editText?.getTextString() ?: "")
    }

    private fun submitEmail() {
        // Re-reads the field at success time, so edits made after submitting are what the dialog
        // and the result carry.
        val email = emailLayout?.editText?.let { editText -> editText.getTextString() } ?: ""
        observeLiveData(showPasswordRecoveredDialog(email)) {
            if (it == DialogButton.POSITIVE) {
                // Writes the email into this activity's own intent so the intent handed to
                // BackRoute carries it.
                intent.putExtra(Intent.EXTRA_EMAIL, email)
                routeTo(BackRoute(intent = intent))
            }
        }
    }

    private fun onCancelClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // The resend label routes to contact support using the email client method.
        routeTo(ContactSupportRoute(ContactMethod.EmailClient))
    }
}
