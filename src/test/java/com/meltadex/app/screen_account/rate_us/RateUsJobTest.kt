package com.meltadex.app.screen_account.rate_us

import android.content.Intent
import android.content.IntentFilter
import android.widget.RatingBar
import app.prefs2.AppCounterStore
import app.rate.RateDialogFragment
import com.google.android.material.textfield.TextInputLayout
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.screen_account.rate_us.mvvm.RateUsFeedbackActivityMVVM
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import rateus.state.FirstNonRatedAppLaunchEvent
import server.AccountCalls
import server.BillingCalls
import server.StandIn

/**
 * The rate-us prompt on the main screen, under the eligibility rules (app/eligibility: a
 * paying account, the app updated since its first unrated launch 90 days ago); a low rating asks
 * for feedback, which reaches the stand-in; a high one opens the Play Store; the Account page's
 * stars open the feedback screen. A free account or a recent first launch gets no prompt.
 */
@RunWith(AppRunner::class)
class RateUsJobTest {
    @After
    fun stopApp() = stopKoin()

    private val day = 24 * 3600 * 1000L

    /** The device's record of the first launch without a rating: [daysAgo] days ago, on an earlier version. */
    private fun firstLaunch(daysAgo: Int, version: Int = 12500) =
        Journeys.app<AppCounterStore>().setOtherPair(FirstNonRatedAppLaunchEvent(System.currentTimeMillis() - daysAgo * day, version))

    private fun signIn(paid: Boolean): MainActivityMVVM {
        val ann = Journeys.account("ann@example.com", "secret-1")
        if (paid) StandIn.area<BillingCalls>().givePlan(ann, "business")
        return Journeys.signIn("ann@example.com", "secret-1")
    }

    private fun prompt(main: MainActivityMVVM): RateDialogFragment? {
        Journeys.settle(3) { main.supportFragmentManager.findFragmentByTag("RateDialog") != null }
        return main.supportFragmentManager.findFragmentByTag("RateDialog") as RateDialogFragment?
    }

    private fun rate(prompt: RateDialogFragment, stars: Float) {
        val view = prompt.requireView()
        view.requireViewById<RatingBar>(R.id.ratingBar).rating = stars
        view.requireViewById<android.view.View>(R.id.rateButton).performClick()
        Journeys.settle(2)
    }

    @Test
    fun aLowRatingsFeedbackReachesTheStandIn() {
        firstLaunch(91)
        val main = signIn(paid = true)
        val prompt = prompt(main) ?: error("no rate-us prompt")
        rate(prompt, 2f)
        prompt.requireView().requireViewById<TextInputLayout>(R.id.input_layout).editText!!.setText("Pages load slowly.")
        prompt.requireView().requireViewById<android.view.View>(R.id.sendButton).performClick()
        Journeys.settle(3) { StandIn.area<AccountCalls>().reviews.isNotEmpty() }

        val review = StandIn.area<AccountCalls>().reviews.single()
        assertEquals("ann@example.com" to "2", review.account.email to review.rating)
        assertTrue(review.review, "Pages load slowly." in review.review && "ann@example.com" in review.review)
        // The prompt thanks her once the app has the stand-in's answer.
        Journeys.settle(3) { prompt.requireView().requireViewById<android.widget.TextView>(R.id.titleTextView).text.toString() == main.getString(R.string.thanks_for_your_feedback) }
        assertEquals(main.getString(R.string.thanks_for_your_feedback), prompt.requireView().requireViewById<android.widget.TextView>(R.id.titleTextView).text.toString())
        // The app keeps the rating: the prompt's rules now go by it.
        assertEquals(2, Journeys.app<AppCounterStore>().getSessionTriple()!!.stars)
    }

    @Test
    fun aHighRatingOpensTheStoreAndTheAccountPagesStarsSendFeedback() {
        firstLaunch(91)
        AccountSteps.installApp(IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("market") }, "org.example.store")
        val main = signIn(paid = true)
        val prompt = prompt(main) ?: error("no rate-us prompt")
        AccountSteps.startedIntents()
        rate(prompt, 5f)
        val store = AccountSteps.startedIntents().single { it.action == Intent.ACTION_VIEW }
        assertEquals("market://details?id=${main.packageName}", store.dataString)
        assertTrue(StandIn.area<AccountCalls>().reviews.isEmpty())

        AccountSteps.openDrawerItem(main, "Account")
        main.requireViewById<RatingBar>(R.id.srb_rating_account).let { it.onRatingBarChangeListener.onRatingChanged(it, 3f, true) }
        val feedback = Journeys.await<RateUsFeedbackActivityMVVM>()
        Journeys.type(feedback, R.id.et_rate_feedback, "More templates, please.")
        Journeys.tap(feedback, R.id.sptb_send_feedback)
        Journeys.settle(3) { StandIn.area<AccountCalls>().reviews.isNotEmpty() }
        assertEquals("3", StandIn.area<AccountCalls>().reviews.single().rating)
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun aFreeAccountOrARecentFirstLaunchGetsNoPrompt() {
        firstLaunch(91)
        assertNull(prompt(signIn(paid = false)))
    }

    @Test
    fun aPayingAccountWithinNinetyDaysOfItsFirstLaunchGetsNoPrompt() {
        firstLaunch(30)
        assertNull(prompt(signIn(paid = true)))
    }
}
