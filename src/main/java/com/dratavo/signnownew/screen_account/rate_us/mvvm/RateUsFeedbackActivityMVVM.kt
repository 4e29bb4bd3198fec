/*
 * Shows a feedback screen that starts from the rating in its launch intent. The submit button
 * stays disabled until the text watcher enables it. Submitting sends the typed text and the bar's
 * current rating to RateUsFeedbackViewModel, and the screen goes back once that view model's
 * feedback-sent LiveData fires. The companion launches the screen for a result from an Activity or
 * a Fragment with the same request code.
 */
package com.dratavo.signnownew.screen_account.rate_us.mvvm

import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.dratavo.signnownew.view.SnPlainTextButton
import com.dratavo.signnownew.view.SnRatingBar
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseMvvmActivity
import intents.create
import kotlin.LazyThreadSafetyMode
import observers.observeLiveData
import org.koin.androidx.viewmodel.ext.android.getViewModel
import textwatchers.TextChangeWatcher
import views.ViewIds

class RateUsFeedbackActivityMVVM : BaseMvvmActivity<RateUsFeedbackViewModel>() {

    /**
     * Resolved on first access with no locking, so it must only be read on the main thread; the
     * getViewModel override hands the base class this same instance.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<RateUsFeedbackViewModel>()
    }

    override val layoutResId: Int = R.layout.activity_rate_us_feedback

    override fun getViewModel(): RateUsFeedbackViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
        observeGoBack()
    }

    private fun observeGoBack() {
        observeLiveData(viewModel.getFeedbackSentLiveData()) {
            goBack()
        }
    }

    private fun setupViews() {
        // Falls back to -1f when RATING_KEY is absent and passes the value to the bar unchanged.
        val rating = intent.getFloatExtra("RATING_KEY", -1f)
        findViewById<SnRatingBar>(ViewIds.SN_RATING_BAR)
            .setRating(rating)

        findViewById<EditText>(ViewIds.RATE_US_FEEDBACK_INPUT)
            .addTextChangedListener(TextChangeWatcher { enabled ->
                findViewById<SnPlainTextButton>(ViewIds.SUBMIT)
                    .setEnabledButton(enabled)
            })

        findViewById<SnPlainTextButton>(ViewIds.SUBMIT)
            .apply {
                setOnClickListener {
                    submitFeedback()
                }
                // Starts disabled, so an empty input cannot be submitted until the watcher reports
                // text.
                setEnabledButton(false)
            }
    }

    /**
     * Reads the input and the rating at click time, so rating changes made on this screen are the
     * ones sent.
     */
    private fun submitFeedback() = viewModel
        .sendFeedback(findViewById<EditText>(ViewIds.RATE_US_FEEDBACK_INPUT).text.toString(),
            findViewById<SnRatingBar>(ViewIds.SN_RATING_BAR).getRating())

    companion object {
        fun startForResult(activity: Activity, rating: Float) =
            activity.startActivityForResult(create(activity, rating),
                653)

        // Fragment.startActivityForResult delivers the result to the fragment's own
        // onActivityResult.
        fun startForResultFromFragment(fragment: Fragment, rating: Float) {
            fragment.startActivityForResult(fragment.context?.let {
                create(it, rating)
            },
                653)
        }
    }
}
