/*
 * Collects a six-digit confirmation code for an account identified by an email and password, and
 * hands it to ResendCodeViewModel. The caller launches the screen through start, which puts both
 * credentials into the intent; onCreate reads them back and wires the submit button, the keyboard
 * action and the resend label to the view model. Observers registered in observeState drive the
 * rest: resendCompleted opens the main screen, and countdown updates the resend label. The code
 * field's line colour shows errors and resets to normal on any edit.
 */
package com.meltadex.app.screen_pin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import app.ui.binding.PinActivityBinding as ActivityTfaBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import app.errors2.ErrorWrapper
import app.errors2.UnknownWrappedError
import events.ViewCreatedEvent
import app.util2.setMaxLength
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.route2.MainScreenRoute
import app.navigation.Text2 as Text
import tfa.ResendCodeViewModel
import ui.applyDefaultInsets
import util.getColorCompat
import app.util2.getTextString
import app.util2.observeLiveData
import app.util2.setHtmlText
import util.setOnEditorActionCallback
import app.formula.TextChangeListener as TextChangeWatcher

class TfaActivity : BaseActivity(R.layout.activity_tfa), ViewModelOwner<ResendCodeViewModel> {

    companion object Navigator {

        /**
         * The two extra keys must match those read in onCreate; a missing extra later becomes an
         * empty string.
         */
        fun start(
                from: Context,
                email: String,
                password: String,
        ) = from.startActivity(
                Intent(from, TfaActivity::class.java)
                        .putExtra("ajkbk4fd", email)
                        .putExtra("liu6k9dsh", password)
        )

    }

    private val binding by viewBinding(ActivityTfaBinding::bind)

    override val viewModel by viewModel<ResendCodeViewModel>()

    /**
     * Assigned in onCreate and removed in onDestroy, so onDestroy relies on onCreate having
     * reached that assignment.
     */
    private lateinit var textWatcher: TextChangeWatcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.publishEvent(ViewCreatedEvent())
        bindLifecycle(this, this)
        applyDefaultInsets(binding.appBarLayout)

        // If an extra is missing, the empty string is still passed on to resendCode and
        // confirmUser.
        val email = intent.getStringExtra("ajkbk4fd").orEmpty()
        val password = intent.getStringExtra("liu6k9dsh").orEmpty()

        observeState()

        binding.tvPinActivityDescription.setHtmlText(getString(R.string.tfa_activity_description, email))

        binding.btnPinActivity.setOnClickListener { submitPin(email, password) }

        binding.tvPinActivityResend.setHtmlText(getString(R.string.tfa_activity_resend_label))
        // The label stays disabled until the countdown observer re-enables it. The field is
        // cleared and its line colour reset so a new code starts clean.
        binding.tvPinActivityResend.setOnClickListener {
            binding.tvPinActivityResend.isEnabled = false
            viewModel.resendCode(email, password)

            binding.pinViewConfirm.setLineColor(this@TfaActivity.getColorCompat(R.color.text_primary))
            binding.pinViewConfirm.setText("")
        }

        with(binding.pinViewConfirm) {
            // Six zeros match both setMaxLength(6) and the length check in submitPin.
            hint = "0".repeat(6)
            setMaxLength(6)
            // The keyboard action submits exactly as the button does; returning true marks the
            // action handled.
            setOnEditorActionCallback {
                submitPin(email, password)
                true
            }
            // Any edit clears the error colour that submitPin or handleException set.
            textWatcher = TextChangeWatcher { _ ->
                setLineColor(this@TfaActivity.getColorCompat(R.color.text_primary))
            }.also(::addTextChangedListener)
        }
    }

    override fun onDestroy() {
        with(binding.pinViewConfirm) {
            removeTextChangedListener(textWatcher)
        }

        super.onDestroy()
    }

    private fun observeState() {
        // A completed resend result navigates to the main screen.
        observeLiveData(viewModel.resendCompleted) { routeTo(MainScreenRoute(affinity = true)) }

        // A value of 1 or less counts as finished, so the label never shows one second. For
        // example, 30 shows the seconds label with 30, and 1 re-enables the plain label.
        observeLiveData(viewModel.countdown) { countdown ->
            if (countdown <= 1) {
                binding.tvPinActivityResend.isEnabled = true
                binding.tvPinActivityResend.setHtmlText(getString(R.string.tfa_activity_resend_label))
            } else {
                binding.tvPinActivityResend.setHtmlText(
                        getString(R.string.tfa_activity_resend_label_with_seconds, countdown)
                )
            }
        }
    }

    private fun submitPin(email: String, password: String) {
        // Because the field is capped at six characters, this passes only for exactly six. Five
        // digits instead mark the line red and show a message.
        if (binding.pinViewConfirm.getTextString().length >= 6) {
            viewModel.confirmUser(email, password, binding.pinViewConfirm.getTextString())
        } else {
            binding.pinViewConfirm.setLineColor(getColor(R.color.error))
            showMessage(Text.StringRes(R.string.tfa_activity_pin_not_fully_entered))
        }
    }

    /**
     * An UnknownWrappedError only turns the line red and skips the base handling; every other
     * error goes to the base class.
     */
    override fun handleException(errorWrapper: ErrorWrapper) {
        when (errorWrapper) {
            is UnknownWrappedError -> binding.pinViewConfirm.setLineColor(getColor(R.color.error))

            else -> super.handleException(errorWrapper)
        }
    }

}
