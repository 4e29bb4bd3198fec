/*
 * Screen for deleting the account after the user confirms. Once the view model supplies the user,
 * a confirmation dialog shows the user's primary email. Confirming reads the password field and
 * the delete-option checkbox and calls deleteAccount. Failures that reach onError lead to the
 * rejection route, to a password-field error, or to the base handling.
 */
package com.dratavo.signnownew.screen_delete_account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.CheckBox
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.MvvmActivity
import com.meltadex.views.edit_text.SnEditText
import deletion.DeleteAccountDialogs
import deletion.DeleteMode
import ids.ViewIds
import org.koin.androidx.viewmodel.ext.android.viewModel
import utils.LiveDataObserver

class DeleteAccountActivity : MvvmActivity<DeleteAccountActivityViewModel>() {

    override val viewModel: DeleteAccountActivityViewModel by viewModel()
    override val layoutResId: Int = R.layout.delete_account

    companion object {

        /**
         * 893 is the request code the caller receives in onActivityResult.
         */
        fun start(activity: Activity) {
            activity.startActivityForResult(
                Intent(activity, DeleteAccountActivity::class.java),
                893
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each user value that arrives opens a new confirmation dialog.
        LiveDataObserver.observe(this, viewModel.userLiveData) { user ->
            // Asks for confirmation before the account is deleted
            DeleteAccountDialogs.showConfirmation(this, user.primaryEmail) {
                // Both values are read when the user confirms, not when the dialog is built.
                val password = findViewById<SnEditText>(ViewIds.passwordEditText).content
                val deleteMode = if (findViewById<CheckBox>(ViewIds.deleteOptionCheckBox).isChecked) DeleteMode.OptionEnabled else DeleteMode.OptionDisabled

                viewModel.deleteAccount(password, deleteMode)
            }
        }
    }

    override fun onError(throwable: Throwable) {
        when (throwable) {
            is DeleteAccountRejectedException -> routeTo(com.dratavo.signnownew.mvvm.routing.DeleteAccountRejectedRoute(throwable.list))

            is InvalidPasswordWhileDeleteAccountException -> {
                val passwordField = findViewById<SnEditText>(ViewIds.passwordEditText)
                passwordField.setError(getString(R.string.wrong_password))
            }

            else -> super.onError(throwable)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Only the home item is handled, and every item returns true.
            android.R.id.home -> onBackPressed()

        }
        return true
    }
}
