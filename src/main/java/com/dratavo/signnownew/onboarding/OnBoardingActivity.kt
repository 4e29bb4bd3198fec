/*
 * Hosts the onboarding pager fragment and drives a bottom action button and a skip link from the
 * fragment's last-page callback. On create, setUpViews registers that callback, inflates the
 * bottom view into its container, and puts the button in next mode. The callback then switches the
 * button between next mode, which advances the fragment a page, and final mode, which hides skip
 * and leaves onboarding. Skip and the final button both route to the same post-onboarding route.
 */
package com.dratavo.signnownew.onboarding

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.route2.MainScreenRoute as AfterOnBoardingRoute
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.LegacyBaseActivity as BaseActivity
import dg.ViewIds
import io.reactivex.disposables.Disposable
import km.ActivityUtils
import app.util2.hide
import app.util2.inflateLayout as inflate
import app.util2.show

class OnBoardingActivity : BaseActivity() {

    override fun getLayoutResId() = LAYOUT_ID

    /**
     * Looked up once, on first use; it is null if the content container holds no
     * OnBoardingFragment, and then the listener registration and next-page calls are silently
     * skipped.
     */
    private val fragment by lazy {
        supportFragmentManager.findFragmentById(R.id.f_onboarding_content) as? OnBoardingFragment
    }

    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtils.setUp(this)

        setUpViews()
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    private fun getOnBoardingFragment() = fragment

    private fun addBottomView() {
        findViewById<FrameLayout>(ViewIds.flUserAgreementContainer)!!.run { addView(inflate(R.layout.bottom_view_onboarding)) }
    }

    private fun setUpViews() {
        // The flag is true when the fragment reports its last page, which puts the button in final
        // mode; false restores next mode when the user swipes back.
        getOnBoardingFragment()?.setOnLastPageListener { shouldShow ->
            if (shouldShow) {
                showFinalStep()
            } else {
                showNextStep()
            }
        }

        addBottomView()
        // Starts in next mode, so the first page shows skip and "next" until the fragment reports
        // the last page.
        showNextStep()
        findViewById<TextView>(ViewIds.tvOnboardingSkip)!!.setOnClickListener(::onSkipClicked)
    }

    private fun showNextStep() {
        findViewById<TextView>(ViewIds.tvOnboardingSkip)!!.show()
        val nextButton = findViewById<Button>(R.id.b_action_next)!!
        nextButton.setOnClickListener(::onNextClicked)
        nextButton.setText(R.string.onboarding_next)
    }

    private fun onSkipClicked(view: View) {
        routeTo(AfterOnBoardingRoute())
    }

    /**
     * Skip is hidden here because the button itself now leaves onboarding; showNextStep shows skip
     * again.
     */
    private fun showFinalStep() {
        findViewById<TextView>(ViewIds.tvOnboardingSkip)!!.hide()
        val nextButton = findViewById<Button>(R.id.b_action_next)!!
        nextButton.setOnClickListener(::onGotItClicked)
        nextButton.setText(R.string.onboarding_got_it)
    }

    private fun onNextClicked(view: View) {
        getOnBoardingFragment()?.showNextPage()
    }

    private fun onGotItClicked(view: View) {
        routeTo(AfterOnBoardingRoute())
    }
}

/**
 * File-level constant returned by getLayoutResId.
 */
private val LAYOUT_ID = R.layout.activity_onboarding
