/*
 * Runs the change-password form: it reads the current, new and confirmation fields, checks them
 * locally, and passes valid input to the view model's changePassword. The submit button only
 * becomes active once the new password reaches six characters. Local checks run in a fixed order
 * and stop at the first failure. A rejected old password comes back through onError and marks the
 * old-password field. Any other error goes to the base handler. When the view model's
 * passwordChanged emits, the success screen is opened.
 */
package com.dratavo.signnownew.screen_account.change_password

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseViewModelActivity
import com.meltadex.core.exceptions.IncorrectOldPasswordException
import com.meltadex.views.edit_text.SnEditText
import dg.ViewIds
import i9.ChangePasswordIntentFactory
import i9.PasswordChangedIntentFactory
import km.ActivityUtils
import km.LiveDataObserver
import km.hide
import km.setActive
import km.show
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangePasswordActivityMVVM : BaseViewModelActivity<ChangePasswordActivityViewModel>() {

    override val viewModel: ChangePasswordActivityViewModel by viewModel()
    override val layoutResId = R.layout.activity_change_password

    companion object Launcher {

        /**
         * Request code sent with the launch intent, so the starting fragment can tell this
         * screen's result apart from others.
         */
        private const val REQUEST_CODE = 129

        fun startForResult(fragment: Fragment) {
            // Started from the fragment rather than its activity, so the fragment's own result
            // callback receives the outcome.
            fragment.startActivityForResult(
                fragment.context?.let(ChangePasswordIntentFactory::create),
                REQUEST_CODE
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupListeners()
        observeSuccessEvents()
    }

    /**
     * Errors raised by the view model's request arrive here; only the incorrect-old-password case
     * gets field-level handling.
     */
    override fun onError(e: Throwable) {
        when (e) {
            is IncorrectOldPasswordException -> showIncorrectOldPasswordError()
            else -> super.onError(e)
        }

    }

    /**
     * Flags each empty field on its own, so with an empty old field and a filled new field only
     * the old one shows an error.
     */
    private fun markEmptyFields() {
        with(findViewById<SnEditText>(ViewIds.oldPasswordInput)) {
            if (this.content.isEmpty()) setError()
        }
        with(findViewById<SnEditText>(ViewIds.newPasswordInput)) {
            if (this.content.isEmpty()) setError()
        }
        with(findViewById<SnEditText>(ViewIds.confirmPasswordInput)) {
            if (this.content.isEmpty()) setError()
        }

        // The shared error text is shown however many fields are empty; validateInputs hides it
        // again at the start of the next submit.
        findViewById<TextView>(ViewIds.passwordErrorText).show()
    }

    private fun showSameAsOldPasswordError() {
        with(findViewById<SnEditText>(ViewIds.newPasswordInput)) {
            setError(getString(R.string.error_new_password_should_be_different))
        }
    }

    private fun showPasswordMismatchError() {
        with(findViewById<SnEditText>(ViewIds.confirmPasswordInput)) {
            setError(getString(R.string.passwords_dont_match))
        }
    }

    private fun hideErrorText() {
        findViewById<TextView>(ViewIds.passwordErrorText).hide()
    }

    private fun showIncorrectOldPasswordError() {
        with(findViewById<SnEditText>(ViewIds.oldPasswordInput)) {
            setError(getString(R.string.incorrect_old_password))
        }
    }

    private fun observeSuccessEvents() {
        LiveDataObserver.observe(this, viewModel.passwordChanged) {
            // Opens the success screen on top; this activity is not finished here.
            ActivityUtils.launch(this, PasswordChangedIntentFactory.create(this))
        }
    }

    // region setup views
    private fun setupListeners() {
        findViewById<SnEditText>(ViewIds.newPasswordInput).setTextChangeCallback {
            // Re-evaluated on every edit of the new password only: 5 characters leave the button
            // inactive, 6 activate it, and the other two fields are ignored.
            findViewById<Button>(ViewIds.changePasswordButton).setActive(it.length >= 6)
        }

        findViewById<Button>(ViewIds.changePasswordButton).setOnClickListener { onSubmitClick() }

        // Starts inactive because the text callback fires only on later edits.
        findViewById<Button>(ViewIds.changePasswordButton).setActive(false)
    }
    // endregion

    // region listeners
    private fun onSubmitClick() {
        // A missing view becomes an empty string, so validation treats it as an empty field
        // instead of failing.
        val currentPassword = findViewById<SnEditText>(ViewIds.oldPasswordInput)?.content.orEmpty()
        val newPassword = findViewById<SnEditText>(ViewIds.newPasswordInput)?.content.orEmpty()
        val newPasswordConfirmation = findViewById<SnEditText>(ViewIds.confirmPasswordInput)?.content.orEmpty()

        // Invalid input stops here, so no request is sent until all three local checks pass.
        if (!validateInputs(
                currentPassword,
                newPassword,
                newPasswordConfirmation
            )
        ) return

        viewModel.changePassword(currentPassword, newPassword)
    }

    private fun validateInputs(
        currentPassword: String,
        newPassword: String,
        newPasswordConfirmation: String
    ): Boolean {
        // Clears the previous attempt's shared error text before new checks decide whether to show
        // it.
        hideErrorText()

        // Checks go in order and the first match wins. For example, ("", "abcdef", "abcdef") hits
        // the empty branch, ("old123", "abcdef", "abcdeg") hits the mismatch branch, and
        // ("abcdef", "abcdef", "abcdef") hits the same-as-old branch. The same-as-old check is
        // reached only after the new password and its confirmation match.
        when {
            currentPassword.isEmpty()
                    || newPassword.isEmpty()
                    || newPasswordConfirmation.isEmpty() -> {
                markEmptyFields()

                return false
            }
            newPassword != newPasswordConfirmation -> {
                showPasswordMismatchError()

                return false
            }
            currentPassword == newPassword -> {
                showSameAsOldPasswordError()

                return false
            }
        }

        return true
    }
    // endregion

}
