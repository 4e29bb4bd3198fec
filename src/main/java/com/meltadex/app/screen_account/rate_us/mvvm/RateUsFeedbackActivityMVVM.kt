/*
 * Screen where the user writes text feedback after choosing a star rating. The rating arrives as
 * an intent extra and is shown in the rating bar. The send button stays disabled until the text
 * watcher reports input, and a click passes the text and rating to the view model. When the view
 * model's feedbackSent fires, the screen closes. Companion helpers start it for result from either
 * an activity or a fragment.
 */
package com.meltadex.app.screen_account.rate_us.mvvm

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.binding.BindingFactories
import app.binding.ViewBindingDelegates
import app.binding.ViewBindingProperty
import app.rateus.RateUsFeedbackIntents
import app.rateus.RateUsFeedbackViewModel
import app.text.TextStateWatcher
import app.ui.binding.RateFeedbackBinding as RateUsFeedbackBinding
import app.util2.LiveDataObservers
import app.util2.stringText
import com.meltadex.android.R
import com.meltadex.app.view.SnPlainTextButton
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.app_core.mvvm.bindToActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class RateUsFeedbackActivityMVVM : BaseActivity(R.layout.activity_rate_us_feedback), ViewModelOwner<RateUsFeedbackViewModel> {
    override val viewModel: RateUsFeedbackViewModel by viewModel()

    private val viewBindingProperty: ViewBindingProperty<RateUsFeedbackActivityMVVM, RateUsFeedbackBinding> =
        ViewBindingDelegates.create(
            this,
            BindingFactories.emptyCallback()
        ) {
            RateUsFeedbackBinding.bind(BindingFactories.findRootView(it))
        }
    private val viewBinding: RateUsFeedbackBinding by viewBindingProperty

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setTitle(R.string.rate_us)
        setupViews()
        observeViewModel()
    }

    private fun observeViewModel() {
        bindToActivity(this, this)
        // Each feedbackSent emission closes the screen through goBack.
        LiveDataObservers.observe(this, viewModel.feedbackSent) { goBack() }
    }

    /**
     * Returns the send button, though onCreate ignores the result.
     */
    private fun setupViews(): SnPlainTextButton {
        with(viewBinding) {
            // -1 is used when the intent carries no rating extra.
            val rating = intent.getFloatExtra("RATING_KEY", -1.0f)
            ratingBar.rating = rating
            // The watcher's enabled flag drives the button, so the button follows the text state
            // while the user types.
            feedbackText.addTextChangedListener(TextStateWatcher { enabled ->
                sendButton.enabledButton = enabled
            })
            return sendButton.apply {
                setOnClickListener {
                    // Reads the rating bar at click time, so a rating changed on this screen is
                    // what gets sent, not the intent value.
                    viewModel.sendFeedback(feedbackText.stringText, ratingBar.rating)
                }
                // The button starts disabled until the watcher first reports a change.
                enabledButton = false
            }
        }
    }

    companion object {

        /**
         * Both starters use request code 653, so the caller's onActivityResult must check for that
         * number.
         */
        fun startFromActivity(activity: Activity, rating: Float) {
            val intent = RateUsFeedbackIntents.createIntent(activity, rating)
            activity.startActivityForResult(intent, 653)
        }

        fun startFromFragment(fragment: Fragment, rating: Float) {
            val intent = RateUsFeedbackIntents.createIntent(fragment.requireContext(), rating)
            fragment.startActivityForResult(intent, 653)
        }
    }
}
