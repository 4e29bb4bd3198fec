/*
 * Asks the user for a rating, with a feature flag choosing between a star bar and two prompt
 * buttons. Each setup path hides the other container and shows its own. Low ratings end in
 * submitRating, which routes a RatingSubmitted and notifies the flags. High ratings and "not now"
 * end in completeRating, which routes to RatingCompletedRoute, marks the view model completed and
 * notifies the flags. The close button routes away, and results from launched screens route
 * onward.
 */
package com.meltadex.screen_rate_us.ui

import ag.FeatureFlags
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.meltadex.app_core.mvvm.BaseActivity
import jl.R
import jl.RatingViewModel
import kl.RatingSubmitted
import km.hide
import km.show
import org.koin.android.ext.android.inject
import pg.RatingCompletedRoute
import pg.RouteDestination

/**
 * Activity that asks user to leave a rating.
 */
class RateUsActivityV2 : BaseActivity() {

    /**
     * Koin's inject resolves lazily, so the view model is created only when completeRating first
     * reads it.
     */
    private val viewModel: RatingViewModel by inject()

    override val layoutResId: Int =
        R.layout.activity_rate_us

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This lets the window lay out beyond the screen bounds, for example under the system
        // bars.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        findViewById<ImageView>(R.id.closeButton).setOnClickListener(::onCloseClicked)

        if (FeatureFlags.getInstance().isRatingBarEnabled()) {
            setupRatingBar()
        } else {
            setupPromptButtons()
        }
    }

    private fun setupRatingBar() {
        findViewById<ConstraintLayout>(R.id.promptContainer).hide()
        findViewById<ConstraintLayout>(R.id.ratingContainer).show()
        // Only this path attaches a change listener; the prompt path wires two buttons instead.
        findViewById<SnRatingBarV2>(R.id.ratingBar).setOnRatingBarChangeListener(::onRatingChanged)
    }

    private fun setupPromptButtons() {
        findViewById<ConstraintLayout>(R.id.ratingContainer).hide()
        findViewById<ConstraintLayout>(R.id.promptContainer).show()
        findViewById<Button>(R.id.notNowButton).setOnClickListener(::onNotNowClicked)
        findViewById<Button>(R.id.rateLowButton).setOnClickListener(::onRateLowClicked)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onRateLowClicked(v: View) {
        // The low-rating button submits a fixed rating of 1.
        submitRating(1f)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onNotNowClicked(v: View) {
        completeRating()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onRatingChanged(
        ratingBar: RatingBar,
        rating: Float,
        fromUser: Boolean
    ) {
        // A rating of 0 is ignored. Ratings up to 3 are submitted, so 2.5 sends
        // RatingSubmitted(2.5), while 4 or 4.5 goes to completeRating without passing the value.
        // fromUser is not checked, so programmatic changes route too.
        if (rating > 0) {
            if (rating <= 3) {
                submitRating(rating)
            } else {
                completeRating()
            }
        }
    }

    private fun onCloseClicked(v: View) {
        // Closing routes to RouteDestination(0) and does not notify FeatureFlags.
        routeTo(RouteDestination(0))
    }

    private fun submitRating(rating: Float) {
        routeTo(RatingSubmitted(rating))
        FeatureFlags.getInstance().onRatingSubmitted()
    }

    private fun completeRating() {
        routeTo(RatingCompletedRoute)
        viewModel.markCompleted()
        FeatureFlags.getInstance().onRatingCompleted()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This request code routes onward whatever the result code is.
        if (requestCode == 8921) {
            routeTo(RouteDestination())
        }
        // This request code routes onward only on RESULT_OK, and both checks still fall through to
        // super.
        if (resultCode == Activity.RESULT_OK && requestCode == 491) {
            routeTo(RouteDestination())
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {

        fun start(activity: Activity) {
            // The screen is launched for a result under this request code.
            activity.startActivityForResult(
                Intent(activity, RateUsActivityV2::class.java),
                439
            )
        }

        fun start(fragment: Fragment) {
            fragment.startActivityForResult(
                Intent(fragment.context, RateUsActivityV2::class.java),
                439
            )
        }
    }
}
