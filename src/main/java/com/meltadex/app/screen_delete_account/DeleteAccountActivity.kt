/*
 * Shows the account deletion screen, which stays unwired until the view model's userEmail value
 * reaches initUi, because the forgot-password link needs that email. The wired views collect a
 * password and a resident checkbox choice. The footer's primary button sends both to
 * viewModel.deleteAccount as a password and an AccountRegion. Failures return through
 * handleException: a blocked deletion opens the rejection route with its blockers, a wrong
 * password marks the password field, and any other error falls to the base class.
 */
package com.meltadex.app.screen_delete_account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import app.ui.binding.DeleteAccountBinding as ActivityDeleteAccountBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import app.deleteaccount.DeleteAccountViewModel
import app.deleteaccount.DeleteBlockedException
import app.deleteaccount.InvalidPasswordException
import app.errors2.ErrorWrapper
import app.navigation.route.DeleteAccountRejectionRoute
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.route2.ForgotPasswordRoute
import app.route2.WebViewRoute
import utils.appendBr
import utils.appendLastBr
import utils.boldAppendBr
import app.util2.getTextString
import util.observe
import util.observeText
import app.util2.setErrorRes
import utils.string
import utils.withUnderlinedAppendedTextWithClick

class DeleteAccountActivity : BaseActivity(R.layout.activity_delete_account), ViewModelOwner<DeleteAccountViewModel> {

    override val viewModel: DeleteAccountViewModel by viewModel()

    private val viewBinding: ActivityDeleteAccountBinding by viewBinding(ActivityDeleteAccountBinding::bind)

    private val ActivityDeleteAccountBinding.deleteAccountFooter get() = sbsavDeleteAccount
    private val ActivityDeleteAccountBinding.residentSpecificBox get() = sncbResidentSpecific

    companion object {
        /**
         * Result code passed to startActivityForResult, so the calling activity can match this
         * screen's result by it.
         */
        private const val REQUEST_CODE_DELETE_ACCOUNT = 893

        fun start(activity: Activity) {
            with(activity) {
                startActivityForResult(Intent(this, DeleteAccountActivity::class.java), REQUEST_CODE_DELETE_ACCOUNT)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindLifecycle(this, this)
        observe(viewModel.userEmail, ::initUi)
    }

    override fun handleException(error: ErrorWrapper) {
        when (error) {
            is DeleteBlockedException ->
                routeTo(DeleteAccountRejectionRoute(error.blockers))
            is InvalidPasswordException -> {
                viewBinding.inputLayoutPassword.setErrorRes(R.string.wrong_password)
            }
            else -> super.handleException(error)
        }
    }

    private fun ActivityDeleteAccountBinding.setupViews(email: String) {
        val passwordEditText = inputLayoutPassword.editText
        // Re-evaluates the primary button on every text change, so a password of only spaces keeps
        // it disabled.
        passwordEditText?.observeText { s ->
            deleteAccountFooter.setPrimaryBtnEnabled(s.isNotBlank())
        }

        // Checking the box swaps the description to its GDPR wording and shows the divider;
        // unchecking restores the standard text and hides the divider.
        residentSpecificBox.setOnCheckedChangeListener { _, isChecked ->
            tvDeletionDescription.setText(
                if (isChecked) {
                    R.string.documents_stored_in_your_account_will_be_permanently_deleted_gdpr
                } else {
                    R.string.documents_stored_in_your_account_will_be_permanently_deleted
                }
            )
            divider.visibility = if (isChecked) View.VISIBLE else View.GONE
        }

        tvResidentSpecific.apply {
            // Tapping the label toggles the box, which in turn fires the change listener above.
            setOnClickListener { residentSpecificBox.isChecked = !residentSpecificBox.isChecked }
            // Builds one text block: the resident heading through boldAppendBr, then the EU, EEA
            // and California lines, each added by its own helper.
            text = string(R.string.i_am_resident_in_the_eu_eea_or_california)
                .boldAppendBr(string(R.string.delete_account_of_specific_resident_eu), false)
                .appendBr(string(R.string.delete_account_of_specific_resident_eea), false)
                .appendLastBr(string(R.string.delete_account_of_specific_resident_california))
        }

        tvResidentSpecificDescription.setOnClickListener { residentSpecificBox.isChecked = !residentSpecificBox.isChecked }
        // The change listener only runs on later changes, so the divider is synced to the box's
        // current state once here.
        divider.visibility = if (residentSpecificBox.isChecked) View.VISIBLE else View.GONE

        tvPrivacyPolicyDescription.apply {
            // The appended privacy policy text carries a click that opens the privacy notice link
            // in a web view route titled with the same string.
            text = string(R.string.delete_account_description_privacy_policy).withUnderlinedAppendedTextWithClick(
                string(R.string.privacy_policy_uppercase),
                {
                    routeTo(
                        WebViewRoute(
                            string(R.string.privacy_policy_uppercase),
                            string(R.string.product_links_privacy_notice)
                        )
                    )
                },
                underline = true
            )
            // Without LinkMovementMethod, the clickable span in this text would not receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }

        deleteAccountFooter.apply {
            setPrimaryBtnOnClickListener {
                // A missing EditText yields an empty string rather than null.
                val password = inputLayoutPassword.editText?.getTextString().orEmpty()
                // A checked box selects EU and an unchecked box selects USA; no other region can
                // be sent from here.
                val selectedRegion = if (residentSpecificBox.isChecked) {
                    AccountRegion.EU
                } else {
                    AccountRegion.USA
                }
                viewModel.deleteAccount(password, selectedRegion)
            }

            // Sets the starting enabled state from any text already in the field, since the text
            // observer handles later edits.
            setPrimaryBtnEnabled(!inputLayoutPassword.editText?.getTextString().isNullOrBlank())

            setSecondaryBtnOnClickListener { goBack() }
        }

        // Opens password recovery, passing the email this screen received from the view model.
        tvForgotPassword.setOnClickListener { routeTo(ForgotPasswordRoute(email)) }
    }

    private fun initUi(email: String) {
        viewBinding.setupViews(email)
    }
}
