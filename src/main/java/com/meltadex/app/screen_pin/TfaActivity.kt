package com.meltadex.app.screen_pin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import com.meltadex.android.databinding.ActivityTfaBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import app.errors2.ErrorWrapper
import app.errors2.UnknownWrappedError
import events.ViewCreatedEvent
import input.setMaxLength
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.route2.MainScreenRoute
import text.Text
import tfa.ResendCodeViewModel
import ui.applyDefaultInsets
import util.getColorCompat
import util.getTextString
import util.observeLiveData
import util.setHtmlText
import util.setOnEditorActionCallback
import watcher.TextChangeWatcher

/**
 * Screen for entering a six-digit two-factor code, sent after the email and password are given.
 * Both are passed along on every confirm and resend request.
 */
class TfaActivity : BaseActivity(R.layout.activity_tfa), ViewModelOwner<ResendCodeViewModel> {

    companion object Navigator {

        /**
         * The extra keys used here must match the ones read in onCreate. The password travels as a
         * plain intent extra.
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

    private lateinit var textWatcher: TextChangeWatcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.publishEvent(ViewCreatedEvent())
        attachLifecycle(this, this)
        applyDefaultInsets(binding.appBar)

        // A missing extra becomes an empty string, so the requests still run, just with empty
        // credentials.
        val email = intent.getStringExtra("ajkbk4fd").orEmpty()
        val password = intent.getStringExtra("liu6k9dsh").orEmpty()

        observeState()

        binding.descriptionText.setHtmlText(getString(R.string.tfa_activity_description, email))

        binding.pinButton.setOnClickListener { submitPin(email, password) }

        binding.resendText.setHtmlText(getString(R.string.tfa_activity_resend_label))
        binding.resendText.setOnClickListener {
            // The resend link stays disabled until the countdown reaches 1 or below. This keeps it
            // from being tapped again while a resend is pending.
            binding.resendText.isEnabled = false
            viewModel.resendCode(email, password)

            binding.pinView.setLineColor(this@TfaActivity.getColorCompat(R.color.text_primary))
            binding.pinView.setText("")
        }

        with(binding.pinView) {
            hint = "0".repeat(6)
            setMaxLength(6)
            setOnEditorActionCallback {
                submitPin(email, password)
                true
            }
            // Any edit resets the line colour, clearing the error colour set by submitPin or
            // handleException.
            textWatcher = TextChangeWatcher { _ ->
                setLineColor(this@TfaActivity.getColorCompat(R.color.text_primary))
            }.also(::addTextChangedListener)
        }
    }

    /**
     * The watcher is removed before super.onDestroy, so it no longer holds the activity.
     */
    override fun onDestroy() {
        with(binding.pinView) {
            removeTextChangedListener(textWatcher)
        }

        super.onDestroy()
    }

    private fun observeState() {
        // A completed confirmation resets the task to the main screen, so Back cannot return here.
        observeLiveData(viewModel.resendCompleted) { routeTo(MainScreenRoute(resetTask = true)) }

        observeLiveData(viewModel.countdown) { countdown ->
            if (countdown <= 1) {
                binding.resendText.isEnabled = true
                binding.resendText.setHtmlText(getString(R.string.tfa_activity_resend_label))
            } else {
                binding.resendText.setHtmlText(
                        getString(R.string.tfa_activity_resend_label_with_seconds, countdown)
                )
            }
        }
    }

    private fun submitPin(email: String, password: String) {
        // The field is capped at 6 characters, so in practice only a full six-digit code is sent.
        // Anything shorter is marked with the error colour and a message instead.
        if (binding.pinView.getTextString().length >= 6) {
            viewModel.confirmUser(binding.pinView.getTextString(), email, password)
        } else {
            binding.pinView.setLineColor(getColor(R.color.error))
            showMessage(Text.StringRes(R.string.tfa_activity_pin_not_fully_entered))
        }
    }

    /**
     * An unknown error only recolours the field and shows no message. All other errors go to the
     * base handling.
     */
    override fun handleException(errorWrapper: ErrorWrapper) {
        when (errorWrapper) {
            is UnknownWrappedError -> binding.pinView.setLineColor(getColor(R.color.error))

            else -> super.handleException(errorWrapper)
        }
    }

}
