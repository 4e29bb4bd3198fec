/*
 * Shows a password entry screen for a document group step and hands the typed password to
 * MergeDocGroupPasswordViewModel. setupListeners runs before the view model's timer and result are
 * observed. Ticks from the timer drive the resend button's label and enabled state, and each Route
 * posted to result goes to the host activity when it implements DocumentGroupListener. The
 * arguments bundle carries a MergeDocGroupPasswordAuthData that supplies the ids, auth type and
 * guest flag to every view model call.
 */
package app.phoneauth

import android.os.Bundle
import android.view.View
import app.document.merge.DocumentGroupListener
import app.invite.steps2.AuthType
import app.ui.InsetsMode
import app.ui.applyBottomInsets
import app.ui.binding.PasswordUnlockBinding
import app.util2.getTextString
import app.util2.hideKeyboard
import util.observe
import app.util2.setErrorRes
import app.util2.setVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseFragment
import com.meltadex.app_core.mvvm.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModel

class EnterPasswordFragment : BaseFragment(R.layout.fragment_merge_doc_group_enter_password),
        ViewModelOwner<MergeDocGroupPasswordViewModel> {

    companion object {
        private const val BUNDLE_KEY = "igjdfknvddvdd"
        /**
         * Stores the auth data under BUNDLE_KEY, and args reads it back with the same key, so the
         * fragment must be built through this factory.
         */
        fun newInstance(args: MergeDocGroupPasswordAuthData): EnterPasswordFragment {
            return EnterPasswordFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(BUNDLE_KEY, args)
                }
            }
        }
    }

    private val args: MergeDocGroupPasswordAuthData by lazy {
        // The cast is non-nullable, so reading args on a fragment created without newInstance
        // throws instead of yielding null.
        arguments?.getSerializable(BUNDLE_KEY) as MergeDocGroupPasswordAuthData
    }
    override val viewModel: MergeDocGroupPasswordViewModel by viewModel()
    private val viewBinding: PasswordUnlockBinding by viewBinding(PasswordUnlockBinding::bind)

    private fun setupListeners() {
        // For PASSWORD the resend button is shown and left enabled; any other auth type disables
        // it and starts the 30-second countdown at once.
        if (args.authType == AuthType.PASSWORD) {
            viewBinding.resendPasswordButton.setVisible()
        } else {
            viewBinding.resendPasswordButton.isEnabled = false
            viewModel.startResendTimer()
        }
        viewBinding.resendPasswordButton.setOnClickListener {
            viewModel.resendPassword(args.stepId, args.docGroupId)
        }
        viewBinding.unlockButton.setOnClickListener {
            // An empty field only sets an inline error and makes no network call.
            if (viewBinding.passwordInput.getTextString().isEmpty()) {
                viewBinding.passwordLayout.setErrorRes(R.string.merge_doc_group_password_auth_error_empty_password)
            } else {
                requireContext().hideKeyboard(viewBinding.passwordLayout)
                viewModel.submitPassword(
                        args.docGroupId,
                        args.stepId,
                        viewBinding.passwordInput.getTextString(),
                        args.authType,
                        args.docIds,
                        args.isGuestUser)
            }
        }
    }

    private fun updateUiByTimeToResendPasswordAvailability(time: Long) {
        // The timer posts 30 down to 1, so the value 1 is the last tick: at that point the plain
        // label comes back and the button is re-enabled.
        if (time <= 1L) {
            viewBinding.resendPasswordButton.text = getString(R.string.merge_doc_group_enter_password_resend)
            viewBinding.resendPasswordButton.isEnabled = true
        } else {
            viewBinding.resendPasswordButton.text = getString(R.string.merge_doc_group_enter_password_resend_timer, time)
            if (viewBinding.resendPasswordButton.isEnabled) {
                viewBinding.resendPasswordButton.isEnabled = false
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        bindLifecycle(this, this)
        with(viewModel) {
            observe(timer, this@EnterPasswordFragment::updateUiByTimeToResendPasswordAvailability)
            observe(result) {
                (activity as? DocumentGroupListener)?.apply {
                    onResult(it)
                }
            }
        }
        viewBinding.unlockButton.applyBottomInsets(InsetsMode.MarginMode)
    }
}
