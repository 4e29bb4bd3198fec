/*
 * Runs a two-factor PIN screen. The launcher passes an email and password as intent extras, and
 * onCreate reads them back, wires the views and forwards every PIN submission and resend request
 * to TfaActivityViewModel together with those credentials. The activity watches the view model's
 * verification signal to route to settings with the back stack cleared. It also watches the
 * countdown to relabel the resend label and re-enable it. The PIN field's underline colour is the
 * error indicator: it turns to the error colour on a short or rejected PIN and back to primary on
 * any edit or resend.
 */
package com.dratavo.signnownew.screen_pin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.dratavo.signnownew.network.exceptions.WrongPinEnteredTFA
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import km.applyText
import km.observeLiveData
import km.onEditorAction
import km.setupScreen
import km.textValue
import kotlinx.android.synthetic.main.activity_tfa.*
import mm.TextChangeWatcher
import org.koin.androidx.viewmodel.ext.android.viewModel
import pe.applyMaxLength
import pg.SettingsRoute
import r7.ApiCallbacks

class TfaActivity : BaseActivity<TfaActivityViewModel>() {

    override val layoutResId: Int = R.layout.activity_tfa

    override val viewModel: TfaActivityViewModel by viewModel()

    companion object Launcher {
        // The two extra keys must match the ones onCreate reads.
        fun start(context: Context, email: String, password: String) {
            val intent = Intent(context, TfaActivity::class.java)
                .putExtra("ajkbk4fd", email)
                .putExtra("liu6k9dsh", password)
            context.startActivity(intent)
        }
    }

    /**
     * Kept as a field so onDestroy removes the same watcher instance that onCreate registered.
     */
    private lateinit var textWatcher: TextChangeWatcher

    private fun observeViewModel() {
        with(viewModel) {
            observeLiveData(this@TfaActivity, verifySignal) {
                this@TfaActivity.routeTo(SettingsRoute(clearStack = true))
            }
            observeLiveData(this@TfaActivity, countdownSeconds) { seconds ->
                if (seconds <= 1) {
                    tfaActivityResendLabel?.isEnabled = true
                    tfaActivityResendLabel?.applyText(this@TfaActivity.getString(R.string.tfa_activity_resend_label))
                } else {
                    tfaActivityResendLabel?.applyText(this@TfaActivity.getString(R.string.tfa_activity_resend_label_with_seconds, seconds))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.attachCallbacks(ApiCallbacks())
        setupScreen(this)

        // Missing extras become empty strings, so the view model always receives non-null
        // credentials.
        val email = intent.getStringExtra("ajkbk4fd").orEmpty()
        val password = intent.getStringExtra("liu6k9dsh").orEmpty()

        observeViewModel()

        tfaActivityClose?.setOnClickListener { onBackPressed() }

        tfaActivityDescription?.applyText(this.getString(R.string.tfa_activity_description, email))

        tfaActivityConfirm?.setOnClickListener { submitPin(email, password) }

        tfaActivityResendLabel?.applyText(getString(R.string.tfa_activity_resend_label))
        tfaActivityResendLabel?.setOnClickListener {
            // Stays disabled until the countdown reaches 1 again; clearing the PIN and resetting
            // its colour drops any earlier error state.
            tfaActivityResendLabel?.isEnabled = false
            viewModel.resendCode(email, password)
            tfaActivityPin?.setLineColor(ContextCompat.getColor(this@TfaActivity, R.color.text_primary))
            tfaActivityPin?.setText("")
        }

        tfaActivityPin?.apply {
            // Six zeros match the length cap and the six-character check in submitPin.
            hint = "0".repeat(6)
            applyMaxLength(6)
            onEditorAction {
                submitPin(email, password)
                // Returning true marks the editor action as consumed.
                true
            }

            textWatcher = TextChangeWatcher {
                // Any edit clears the error colour set by submitPin or onError.
                this.setLineColor(ContextCompat.getColor(this@TfaActivity, R.color.text_primary))
            }
            this.addTextChangedListener(textWatcher)
        }
    }

    override fun onDestroy() {
        tfaActivityPin?.removeTextChangedListener(textWatcher)
        super.onDestroy()
    }

    override fun onError(error: Throwable) {
        // Only a wrong-PIN error is shown on the field itself; every other error goes to the base
        // handling.
        when (error) {
            is WrongPinEnteredTFA -> {
                tfaActivityPin?.setLineColor(ContextCompat.getColor(this, R.color.error))
            }
            else -> super.onError(error)
        }
    }

    private fun submitPin(email: String, password: String) {
        // Together with applyMaxLength(6), this accepts only six characters; for example, "12345"
        // colours the line red and shows a message without sending a request.
        if (tfaActivityPin.textValue().length >= 6)
            viewModel.verifyPin(tfaActivityPin.textValue(), email, password)
        else {
            tfaActivityPin?.setLineColor(ContextCompat.getColor(this, R.color.error))
            showMessage(R.string.tfa_activity_pin_not_fully_entered)
        }
    }

}
