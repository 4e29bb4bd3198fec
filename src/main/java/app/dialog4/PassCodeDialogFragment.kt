/*
 * Collects a passcode in a dialog and reports the outcome to the parent as a fragment result under
 * KEY_REQUEST. The mode argument picks the flow. Setup asks for the code twice and succeeds only
 * when both entries match. Exit compares each entry with the passcode it was built with and locks
 * out on the third miss. Each dismiss call in the code follows exactly one result: SuccessResult
 * with the code, LockedResult after lockout, or CancelledResult from the forgot-passcode link.
 * firstEntry and attemptCount keep the progress between button presses.
 */
package app.dialog4

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import app.ui.binding.PassCodeDialogBinding as DialogPassCodeBinding
import androidx.core.content.ContextCompat
import keyboard.focusWithKeyboard
import kotlinx.parcelize.Parcelize
import app.util2.getTextString
import app.util2.hideKeyboard
import util.observeText
import extensions.visible

internal class PassCodeDialogFragment : DialogFragment(R.layout.dialog_pass_code) {

    private val binding by viewBinding(DialogPassCodeBinding::bind)

    /**
     * Falls back to SetupMode when no mode argument is present; being lazy, it reads arguments
     * only on first use, after the factory has set them.
     */
    private val mode by lazy {
        arguments?.getParcelable<PassCodeMode>(ARG_MODE) ?: PassCodeMode.SetupMode
    }

    /**
     * Holds the first setup entry; while it is blank, the next press counts as a new first entry.
     */
    private var firstEntry = EMPTY_STRING
    /**
     * Counts failed Exit attempts and is checked against 3 right after incrementing. Misses 1 and
     * 2 show the count, and the third miss locks out.
     */
    private var attemptCount: Int = 0

    private fun confirmReentry(entry: String) = with(binding) {
        // A mismatch restarts the whole setup: the stored entry is dropped, the field is cleared
        // and the title is switched back, so the next press becomes a new first entry.
        if (entry != firstEntry) {
            // reset otp then notify user, and let them reenter
            firstEntry = EMPTY_STRING

            // The error shown below stays until the user types again, because the text observer
            // resets the message only on non-blank text.
            binding.otpPassCodeDialog.setText(firstEntry)
            tvPassCodeDialogTitle.setText(R.string.pass_code_dialog_title_enter)
            showError(getString(R.string.kiosk_mode_enter_passcode_try_again))
        } else {
            // we are good
            deliverResult(PassCodeResult.SuccessResult(entry))
            dismissAllowingStateLoss()
        }
    }

    private fun handleSetupInput(entry: String) {
        // Because this checks isBlank, a whitespace-only first entry is stored but does not count.
        // With "  " and then "1234", "1234" becomes the first entry and a third press is needed to
        // confirm it.
        if (firstEntry.isBlank()) {
            firstEntry = entry

            // save entry, clear otp, and have user reenter passcode
            binding.otpPassCodeDialog.setText(EMPTY_STRING)
            binding.tvPassCodeDialogTitle.setText(R.string.kiosk_mode_enter_passcode_reenter)
        } else {
            confirmReentry(entry)
        }
    }

    private fun handleConfirmInput(entry: String) = with(binding) {
        // Only reached when mode is Exit, as the button handler chooses, so the cast holds.
        val mode = mode as PassCodeMode.Exit

        if (entry != mode.passCode) {
            val count = ++attemptCount

            if (count == 3) {
                // DANGER ZONE: lockout
                lockOut()
            } else {
                // still going
                val message = getString(R.string.pass_code_dialog_failed_attempts_count, count)
                showError(message)
                otpPassCodeDialog.setText(EMPTY_STRING)
                // Reveals the forgot-passcode link after a failed attempt; tapping it ends the
                // dialog with CancelledResult.
                tvPassCodeDialogForgotPasscode.visible()
            }
        } else {
            // we are good
            deliverResult(
                result = PassCodeResult.SuccessResult(passCode = entry)
            )
            dismissAllowingStateLoss()
        }
    }

    /**
     * Puts the result in a bundle under KEY_RESULT and posts it for KEY_REQUEST; the sealed
     * Parcelable type lets the receiver tell the three outcomes apart.
     */
    private fun deliverResult(result: PassCodeResult) = setFragmentResult(
        KEY_REQUEST,
        bundleOf(
            KEY_RESULT to result
        )
    )

    /**
     * Switches the alert view to error colours; the text observer in onViewCreated restores the
     * neutral style once the user types.
     */
    private fun showError(message: String) = with(binding.pavPassCodeDialog) {
        setText(message)
        setTextColor(ContextCompat.getColor(context, R.color.error))
        setIconTintColor(R.color.error)
        setBackgroundTintColor(R.color.persistent_alert_view_bg_error)
    }

    private fun lockOut() {
        // Hides the keyboard tied to the passcode field before the dialog goes away.
        activity?.hideKeyboard(binding.otpPassCodeDialog)
        deliverResult(PassCodeResult.LockedResult)
        dismissAllowingStateLoss()
    }

    private fun dismissCancelled() {
        deliverResult(PassCodeResult.CancelledResult)
        dismissAllowingStateLoss()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            tvPassCodeDialogForgotPasscode.setOnClickListener {
                dismissCancelled()
            }

            otpPassCodeDialog.observeText {
                // back to the default info message once something is typed
                if (it.isNotBlank()) {
                    pavPassCodeDialog.applyNeutralStyle()
                    pavPassCodeDialog.setTextRes(R.string.pass_code_dialog_info)
                }
            }

            btnPassCodeDialog.setOnClickListener {
                val entry = otpPassCodeDialog.getTextString()

                // handle input based on mode
                when (mode) {
                    is PassCodeMode.SetupMode -> {
                        this@PassCodeDialogFragment.handleSetupInput(entry)
                    }
                    is PassCodeMode.Exit -> {
                        this@PassCodeDialogFragment.handleConfirmInput(entry)
                    }
                }
            }

            // show keyboard immediately
            otpPassCodeDialog.focusWithKeyboard()
        }
    }

    sealed interface PassCodeResult : Parcelable {
        object LockedResult : PassCodeResult {
            override fun describeContents(): Int = 0

            /**
             * Writes a placeholder int that createFromParcel reads back, keeping the parcel's read
             * position matched to what was written. The same object is returned, so identity
             * checks still hold after unparcelling.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

                @JvmField
                val CREATOR: Parcelable.Creator<LockedResult> = object : Parcelable.Creator<LockedResult> {
                    override fun createFromParcel(parcel: Parcel): LockedResult {
                        @Suppress("UNUSED_VARIABLE")
                        val number = parcel.readInt()
                        return LockedResult
                    }

                    override fun newArray(size: Int) = arrayOfNulls<LockedResult>(size)
                }
        }

        object CancelledResult : PassCodeResult {
            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

                @JvmField
                val CREATOR: Parcelable.Creator<CancelledResult> = object : Parcelable.Creator<CancelledResult> {
                    override fun createFromParcel(parcel: Parcel): CancelledResult {
                        @Suppress("UNUSED_VARIABLE")
                        val number = parcel.readInt()
                        return CancelledResult
                    }

                    override fun newArray(size: Int) = arrayOfNulls<CancelledResult>(size)
                }
        }

        /**
         * Parcelize generates the parcel code that carries the confirmed passcode string.
         */
        @Parcelize
        class SuccessResult(val passCode: String) : PassCodeResult
    }

    /**
     * Travels in the arguments bundle, hence Parcelable; SetupMode uses the same hand-written
     * singleton parceling as the result objects.
     */
    private sealed class PassCodeMode : Parcelable {

        object SetupMode : PassCodeMode() {
            override fun describeContents(): Int = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

                @JvmField
                val CREATOR: Parcelable.Creator<SetupMode> = object : Parcelable.Creator<SetupMode> {
                    override fun createFromParcel(parcel: Parcel): SetupMode {
                        @Suppress("UNUSED_VARIABLE")
                        val versionOrNumber = parcel.readInt()
                        return SetupMode
                    }

                    override fun newArray(size: Int) = arrayOfNulls<SetupMode>(size)
                }
        }

        @Parcelize
        data class Exit(val passCode: String) : PassCodeMode()
    }

    companion object {
        private const val KEY_REQUEST = "SDAFKJ1asha"
        private const val KEY_RESULT = "askdj10AAS"

        private const val ARG_MODE = "r4rvdx"

        private const val EMPTY_STRING = ""

        /**
         * Used by both factories: sets the mode arguments and the dialog theme before the fragment
         * is shown.
         */
        private fun createInstance(
            from: Bundle,
        ) = PassCodeDialogFragment().apply {
            arguments = from

            setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_PassCodeDialog)
        }

        fun newSetupInstance() = createInstance(
            from = bundleOf(
                ARG_MODE to PassCodeMode.SetupMode
            )
        )

        fun newConfirmInstance(passCode: String) = createInstance(
            from = bundleOf(
                ARG_MODE to PassCodeMode.Exit(passCode)
            )
        )
    }
}
