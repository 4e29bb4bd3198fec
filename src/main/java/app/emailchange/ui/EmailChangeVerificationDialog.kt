/*
 * Shows a dialog saying a verification email went to the address passed to setCallbacks, with a
 * close action and a resend action. The resend action is enabled only while the shared
 * CountdownTimer is idle. While the timer runs, its label shows the seconds left, computed as 60
 * minus each emitted count. setCallbacks must run before onViewCreated, because the view reads
 * email and the actions invoke the stored callbacks.
 */
package app.emailchange.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.media.CountdownTimer
import app.reporting.ErrorReporter
import app.signing2.PermissionMessages
import app.strings.ActionLabels
import app.ui.setDialogWidth
import app.util2.setHtmlText
import app.util2.singleIoMainTransformer
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.email_change.databinding.EmailChangeVerificationEmailAlertDialogBinding
import emailchange.R
import org.koin.android.ext.android.getKoinScope

class EmailChangeVerificationDialog : DialogFragment(R.layout.email_change_verification_email_alert_dialog) {

    private val crashReporter: ErrorReporter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get()
    }

    /**
     * The email and callbacks live only in these fields and are not saved to a Bundle, so a dialog
     * recreated by the system has them all null.
     */
    private var email: String? = null
    private var onSuccess: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null
    private var onDismiss: (() -> Unit)? = null

    fun setCallbacks(
        email: String,
        onSuccess: () -> Unit,
        onCancel: () -> Unit,
        onDismiss: () -> Unit
    ) {
        this.email = email
        this.onSuccess = onSuccess
        this.onCancel = onCancel
        this.onDismiss = onDismiss
    }

    private val binding by viewBinding(EmailChangeVerificationEmailAlertDialogBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back or outside-touch dismissal invokes none of the stored callbacks.
        isCancelable = true

        setDialogWidth()

        binding.footerView.text = getString(R.string.email_message, email)
        binding.headerView.setHtmlText(getString(R.string.title_html))

        // Tapping the body runs onDismiss before closing.
        binding.bodyView.setOnClickListener(::onDismissClicked)

        binding.actionsView.apply {
            setDividerVisible(false)

            // Close reports onSuccess, not onDismiss.
            addSecondaryAction(PermissionMessages.CLOSE) {
                onSuccess?.invoke()
                dismiss()
            }
        }

        if (CountdownTimer.instance.isRunning()) {
            // blockingFirst waits on the calling thread for the first count. For example, a count
            // of 15 shows 45 seconds left.
            val currentCount = CountdownTimer.instance.observeCount().blockingFirst()
            showCountdown(60 - currentCount.toInt())

            // The subscription is disposed when the dialog's view is destroyed; the isVisible
            // checks stop it from touching a hidden view.
            val subscription = CountdownTimer.instance.observeCount()
                .compose(singleIoMainTransformer())
                .doOnNext {
                    if (isVisible) showCountdown(60 - it.toInt())
                }
                .doOnComplete {
                    // Completion re-adds the primary action, and isEnabled is recomputed from
                    // isRunning at that moment.
                    if (isVisible) showDefaultMessage()
                }
                .subscribe({}, crashReporter::recordException, {})
            viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) subscription.dispose()
            })

        } else {
            showDefaultMessage()
        }

    }

    private fun onDismissClicked(view: View) {
        onDismiss?.invoke()
        dismiss()
    }

    /**
     * isEnabled is read once, when the action is added, so each countdown tick re-adds the action
     * to refresh both the label and the enabled state.
     */
    private fun showMessage(text: String) {
        binding.actionsView
            .addPrimaryAction(
                ActionLabels.RESEND,
                action = {
                    CountdownTimer.instance.startCountdown(60).subscribe()
                    onCancel?.invoke()
                    dismiss()
                },
                isEnabled = !CountdownTimer.instance.isRunning(),
                text = text
            )
    }

    private fun showCountdown(timeRemaining: Int) {
        showMessage(getString(R.string.countdown_message, timeRemaining))
    }

    private fun showDefaultMessage() {
        showMessage(getString(R.string.default_message))
    }

}
