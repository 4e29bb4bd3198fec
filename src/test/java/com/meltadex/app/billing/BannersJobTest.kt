package com.meltadex.app.billing

import android.view.View
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.platform.Screens
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import com.meltadex.screen_subscription_plans.mvvm.tabs.SubscriptionTabsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.BillingCalls
import server.StandIn

/**
 * The documents page on the main screen shows the upgrade banner by the account's plan
 * on the stand-in: a free account's trial banner (tapped, it opens the plans), an expired plan's
 * trial-ended banner, and none for a running plan.
 */
@RunWith(AppRunner::class)
class BannersJobTest {
    @After
    fun stopApp() = stopKoin()

    private fun mainScreen(planDays: Int?): MainActivityMVVM {
        val account = Journeys.account("ada@example.com", "secret-1")
        if (planDays != null) StandIn.area<BillingCalls>().givePlan(account, days = planDays)
        return Journeys.signIn("ada@example.com", "secret-1").also { Journeys.settle(1) }
    }

    private fun MainActivityMVVM.banner(): View = requireViewById(R.id.banners_container)

    @Test
    fun freeAccountSeesTheTrialBannerWhichOpensThePlans() {
        val main = mainScreen(planDays = null)
        assertNotNull(Screens.withText(main.banner(), main.getString(R.string.banner_trial_description)))
        Screens.withText(main.banner(), main.getString(R.string.banner_trial_action))!!.performClick()
        Journeys.await<SubscriptionTabsActivity>()
    }

    @Test
    fun expiredPlanShowsTheTrialEndedBanner() {
        val expired = mainScreen(planDays = -3)
        assertNotNull(Screens.withText(expired.banner(), expired.getString(R.string.banner_trial_ended_description)))
    }

    @Test
    fun runningPlanShowsNoBanner() {
        val main = mainScreen(planDays = 30)
        assertEquals(emptyList<String>(), Journeys.texts(main.banner()))
        assertFalse(main.banner().height > 0)
    }
}
