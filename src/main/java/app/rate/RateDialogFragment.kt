/*
 * Hosts a rating prompt dialog with three layouts (rating, feedback and thanks), chosen by the
 * view model's rating LiveData. Button and rating bar listeners pass user input to
 * RateUsViewModel. The fragment redraws only in handleState, when the view model emits a new
 * Rating. A thanks event opens the store listing and dismisses, a close event hides the keyboard,
 * and every dismissal reports onSkip. onResume pushes the RATING state again, so coming back to
 * the fragment shows the star screen.
 */
package app.rate

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import app.ui.binding.RatingDialogBinding as RateDialogFragmentBinding
import com.meltadex.app_core.mvvm.ViewModelOwner
import app.rate.FeedbackViewModel as RateUsViewModel
import app.util2.ContextUtils
import app.util2.getTextString
import extensions.gone
import app.util2.observeLiveData
import extensions.visible
import org.koin.androidx.viewmodel.ext.android.viewModel

class RateDialogFragment : DialogFragment(R.layout.rate_dialog_fragment),
    ViewModelOwner<RateUsViewModel> {

    companion object {

        /**
         * The arguments are an empty Bundle, because the fragment carries no parameters and only
         * needs the no-argument constructor when it is recreated.
         */
        fun newInstance(): RateDialogFragment {
            val args = Bundle()
            val fragment = RateDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Resolved lazily through Koin on first access and exposed through ViewModelOwner.
     */
    override val viewModel: RateUsViewModel by viewModel()

    /**
     * Binds to the view inflated from R.layout.rate_dialog_fragment, so it is read only from
     * onViewCreated onward.
     */
    private val viewBinding: RateDialogFragmentBinding by viewBinding(RateDialogFragmentBinding::bind)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog is created first so the feature request applies to its window.
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including after a rating or feedback was sent, so the view
        // model gets onSkip in each case.
        viewModel.onSkip()
    }

    override fun onResume() {
        super.onResume()
        // Resets the dialog to the star screen each time the fragment resumes, whatever state it
        // showed before.
        viewModel.setRating(RateUsViewModel.Rating.RATING)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.ratingBar.setOnRatingBarChangeListener { _, rating, _ ->
            onRatingChanged(rating)
        }
        viewBinding.rateButton.setOnClickListener { onRateClick() }
        viewBinding.notNowButton.setOnClickListener { onDismissClick() }
        viewBinding.okButton.setOnClickListener { onCloseClick() }
        viewBinding.sendButton.setOnClickListener { onSendFeedbackClick() }

        observeLiveData(viewModel.ratingLiveData, ::handleState)
        // The emitted value is ignored: any thanks event opens the store listing and then
        // dismisses the dialog.
        observeLiveData(viewModel.thanksLiveData) { onOpenStoreRequested() }
        observeLiveData(viewModel.closeLiveData) { onCloseRequested() }
    }

    private fun handleState(state: RateUsViewModel.Rating) {
        when (state) {
            RateUsViewModel.Rating.THANKS -> showThanksState()
            RateUsViewModel.Rating.FEEDBACK -> showFeedbackState()
            RateUsViewModel.Rating.RATING -> showRatingState()
        }
    }

    private fun onCloseRequested() {
        ContextUtils.hideKeyboard(this)
    }

    private fun onOpenStoreRequested() {
        openStore()
        dismissDialog()
    }

    private fun dismissDialog() {
        dialog?.dismiss()
    }

    private fun onRatingChanged(rating: Float) {
        // A zero-star bar disables Rate, so this button never submits 0.
        viewBinding.rateButton.isEnabled = rating > 0
    }

    private fun onRateClick() {
        // The float rating is truncated, so 3.5 stars are submitted as 3.
        viewModel.submitRating(viewBinding.ratingBar.rating.toInt())
    }

    private fun onDismissClick() {
        dismissDialog()
    }

    private fun onCloseClick() {
        dismissDialog()
    }

    private fun onSendFeedbackClick() {
        // Sends an empty string when the input layout has no edit text.
        viewModel.submitFeedback(viewBinding.inputLayout.editText?.getTextString().orEmpty())
    }

    private fun openStore() {
        val appPackageName = activity?.packageName
        // Builds a market-scheme details URI with the host activity's package name as the id
        // parameter.
        val uri = Uri.parse("market://details?id=" + appPackageName)
        val goToMarketIntent = Intent(Intent.ACTION_VIEW, uri)
        try {
            activity?.startActivity(goToMarketIntent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            val errorMsg = requireContext().getString(R.string.rate_us_dialog_store_exception)
            Toast.makeText(requireContext(), errorMsg, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showFeedbackState() {
        with(viewBinding) {
            inputLayout.visible()
            buttonsContainer.visible()
            sendButton.visible()
            sendButton.isEnabled = true

            ratingBar.gone()
            rateButton.gone()
            okButton.gone()
            thanksTextView.gone()

            titleTextView.setText(R.string.we_value_your_opinion_what_can_we_do_better)
        }
    }

    private fun showRatingState() {
        with(viewBinding) {
            ratingBar.visible()
            buttonsContainer.visible()
            rateButton.visible()

            sendButton.gone()
            okButton.gone()
            thanksTextView.gone()
            inputLayout.gone()

            titleTextView.setText(R.string.let_us_know_what_you_think)
        }
    }

    private fun showThanksState() {
        with(viewBinding) {
            okButton.visible()
            thanksTextView.visible()

            ratingBar.gone()
            buttonsContainer.gone()
            inputLayout.gone()

            titleTextView.setText(R.string.thanks_for_your_feedback)
        }
    }
}
