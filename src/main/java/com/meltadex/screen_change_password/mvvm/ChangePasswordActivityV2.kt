/*
 * Change-password screen with three fields: the current password and the new one entered twice.
 * Every edit re-checks whether the save button may be enabled, and a tap hands the three texts to
 * the view model. Validation errors that reach onError are shown on the matching field, and any
 * other error goes to the base activity. When the view model reports success, the screen routes to
 * the password-changed destination. The screen is opened for a result with request code 701.
 */
package com.meltadex.screen_change_password.mvvm

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import changepassword.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.core.exceptions.IncorrectOldPasswordException
import com.meltadex.core.exceptions.NewPasswordSameAsCurrentException
import com.meltadex.core.exceptions.PasswordsNotMatchException
import com.meltadex.views.edit_text.SnEditText
import di.getViewModel
import extensions.observe
import extensions.setEnabledState
import routes.PasswordChangedRoute

internal class ChangePasswordActivityV2 : BaseActivity<ChangePasswordViewModel>() {
    /**
     * NONE mode skips locking, so the first access must come from a single thread.
     */
    override val viewModel: ChangePasswordViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(this, ChangePasswordViewModel::class, null, null)
    }
    override val layoutResId: Int = R.layout.activity_change_password_v2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
        observeNavigation()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Returns true for every item, so any menu item counts as handled even when it is not
        // home.
        return true
    }

    /**
     * Only the three known password exceptions are shown on fields, and each one targets a
     * different field.
     */
    override fun onError(e: Throwable) {
        when (e) {
            is IncorrectOldPasswordException -> {
                findViewById<SnEditText>(R.id.et_c_current_password).setError(R.string.msg_auth_error_incorrect_old_password)
            }

            is PasswordsNotMatchException -> {
                // On a mismatch, both new-password fields are marked, but the message appears only
                // under the repeat field.
                findViewById<SnEditText>(R.id.et_c_new_password).highlightError()
                findViewById<SnEditText>(R.id.et_c_repeat_new_password).setError(R.string.msg_auth_error_new_password_not_match)
            }

            is NewPasswordSameAsCurrentException -> {
                findViewById<SnEditText>(R.id.et_c_new_password).setError(R.string.msg_auth_error_new_password_equal_current)
            }

            else -> super.onError(e)
        }
    }

    private fun setupViews() {
        // The button starts disabled because all fields start empty; only refreshSubmitState
        // enables it later.
        findViewById<AppCompatButton>(R.id.btn_c_save).setEnabledState(false)

        bindTextChangeListeners()

        findViewById<AppCompatButton>(R.id.btn_c_save).setOnClickListener {
            submitPasswords()
        }
    }

    private fun bindTextChangeListeners() {
        // One callback is shared by all three fields and ignores the text it receives, because
        // refreshSubmitState rereads every field on each change.
        val textWatcher: (String) -> Unit = { refreshSubmitState() }

        findViewById<SnEditText>(R.id.et_c_current_password).setTextChangeCallback(textWatcher)
        findViewById<SnEditText>(R.id.et_c_new_password).setTextChangeCallback(textWatcher)
        findViewById<SnEditText>(R.id.et_c_repeat_new_password).setTextChangeCallback(textWatcher)
    }

    private fun observeNavigation() {
        observe(viewModel.passwordChanged) {
            routeTo(PasswordChangedRoute())
        }
    }

    private fun submitPasswords() {
        // If a field lookup yields null, an empty string is sent in its place.
        val oldPassword = findViewById<SnEditText>(R.id.et_c_current_password)?.content ?: ""
        val newPassword = findViewById<SnEditText>(R.id.et_c_new_password)?.content ?: ""
        val confirmPassword = findViewById<SnEditText>(R.id.et_c_repeat_new_password)?.content ?: ""

        viewModel.changePassword(
            oldPassword = oldPassword,
            newPassword = newPassword,
            confirmPassword = confirmPassword
        )
    }

    /**
     * Enables save only when each field has at least 6 characters. For example, lengths 6, 8 and 5
     * keep it disabled until the last field reaches 6.
     */
    private fun refreshSubmitState() {
        findViewById<AppCompatButton>(R.id.btn_c_save).setEnabledState(
            findViewById<SnEditText>(R.id.et_c_current_password).content.length >= 6 &&
                    findViewById<SnEditText>(R.id.et_c_new_password).content.length >= 6 &&
                    findViewById<SnEditText>(R.id.et_c_repeat_new_password).content.length >= 6
        )
    }

    companion object {
        fun start(fragment: Fragment) {
            val intent = Intent(fragment.context, ChangePasswordActivityV2::class.java)
            // The caller fragment receives the result under request code 701.
            fragment.startActivityForResult(intent, 701)
        }
    }
}
