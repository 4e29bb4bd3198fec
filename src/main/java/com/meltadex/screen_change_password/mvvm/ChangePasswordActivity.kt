/*
 * Collects the old, new and confirmed passwords, enables submit only while all three hold at least
 * six characters, and passes them to ChangePasswordViewModel. Two LiveData streams from the view
 * model drive the outcome. A success signal routes to the success screen. An error is mapped to a
 * message under one field, or to a general message when the error type is not recognised.
 */
package com.meltadex.screen_change_password.mvvm

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import databinding.ActivityChangePasswordBinding
import com.meltadex.core.exceptions.NewPasswordSameAsCurrentException as CancellationError
import com.meltadex.core.exceptions.PasswordsNotMatchException as DefaultApiError
import app.errors2.GoneError
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.Layouts
import resources.Strings
import app.routes.password.ChangePasswordSuccessRoute
import app.navigation.TextResolver
import app.ui.InsetsMode
import app.ui.applyInsets
import app.util2.getTextString
import app.util2.observeLiveData
import app.util2.observeText
import app.util2.setEnabledWithAlpha
import app.util2.setErrorRes

internal class ChangePasswordActivity : BaseActivity(Layouts.changePassword),
                                        ViewModelOwner<ChangePasswordViewModel> {

    private val binding by viewBinding(ActivityChangePasswordBinding::bind)

    override val viewModel: ChangePasswordViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is tied to this activity's lifecycle first, before the views and
        // observers are set up.
        bindLifecycle(this, this)

        setTitle(Strings.title)
        setupViews()
        observeViewModel()
    }

    private fun setupViews() {
        // The button starts disabled because every field is empty; the text watchers turn it on
        // later.
        binding.submitButton.setEnabledWithAlpha(false)
        setupFieldWatchers()
        binding.submitButton.setOnClickListener { submitChangePassword(it) }
        binding.submitButton.applyInsets(InsetsMode.MarginMode)
    }

    private fun observeViewModel() {
        observeLiveData(viewModel.passwordChanged()) {
            routeTo(ChangePasswordSuccessRoute())
        }
        observeLiveData(viewModel.changePasswordError(), ::handleChangePasswordError)
    }

    private fun setupFieldWatchers() {
        // One shared watcher ignores the changed text and re-checks all three fields, so an edit
        // in any field re-evaluates the button.
        val watcher: (String) -> Unit = { updateSubmitButton() }
        binding.oldPasswordLayout.editText?.observeText(watcher)
        binding.newPasswordLayout.editText?.observeText(watcher)
        binding.confirmPasswordLayout.editText?.observeText(watcher)
    }

    private fun updateSubmitButton() {
        // A layout without an EditText counts as length 0, which keeps the button disabled. For
        // example, lengths 6, 8 and 5 leave it off until the confirmation reaches 6 characters.
        val oldSize = binding.oldPasswordLayout.editText?.length() ?: 0
        val newSize = binding.newPasswordLayout.editText?.length() ?: 0
        val confirmSize = binding.confirmPasswordLayout.editText?.length() ?: 0

        binding.submitButton.setEnabledWithAlpha(
            oldSize >= 6 && newSize >= 6 && confirmSize >= 6
        )
    }

    private fun submitChangePassword(view: View) {
        // No comparison is made here, so the confirmation goes to the view model unchecked. A
        // missing EditText becomes an empty string.
        val oldPassword = binding.oldPasswordLayout.editText?.getTextString().orEmpty()
        val newPassword = binding.newPasswordLayout.editText?.getTextString().orEmpty()
        val confirmPassword = binding.confirmPasswordLayout.editText?.getTextString().orEmpty()

        viewModel.changePassword(oldPassword, newPassword, confirmPassword)
    }

    private fun handleChangePasswordError(throwable: Throwable) {
        // The aliases hide the real types: DefaultApiError is PasswordsNotMatchException and
        // CancellationError is NewPasswordSameAsCurrentException. Each recognised error is shown
        // on the field it concerns.
        when (throwable) {
            is GoneError -> binding.oldPasswordLayout.setErrorRes(Strings.goneError)
            is DefaultApiError -> {
                // On a mismatch, any error on the new-password field is switched off and the
                // message appears only under the confirmation field.
                binding.newPasswordLayout.isErrorEnabled = false
                binding.confirmPasswordLayout.setErrorRes(Strings.defaultApiError)
            }
            is CancellationError -> {
                binding.newPasswordLayout.setErrorRes(Strings.cancellationError)
            }
            else -> {
                // Any unrecognised throwable is shown as a general message made from its own
                // message text.
                showMessage(TextResolver.literal(throwable.message))
            }
        }
    }

    companion object {
        /**
         * The screen is launched from a fragment for a result with request code 701, and the
         * intent is built from the fragment's context.
         */
        fun start(fragment: Fragment) {
            fragment.startActivityForResult(
                Intent(fragment.context, ChangePasswordActivity::class.java),
                701
            )
        }
    }
}
