package com.meltadex.app.billing

import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.platform.Screens
import com.meltadex.screen_subscription_plans.mvvm.tabs.SubscriptionTabsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.StandIn

/**
 * The plans from the drawer. A free account gets the plan tabs; their plans come from Play
 * Billing, whose stand-in is unavailable (no store on this host), so BillingManager gets none and
 * the screen closes with its message: nothing is bought, the account stays on no plan.
 */
@RunWith(AppRunner::class)
class PlansJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun freeAccountOpensThePlansWhichBuyNothingWithoutAStore() {
        val account = Journeys.account("ada@example.com", "secret-1")
        val main = Journeys.signIn("ada@example.com", "secret-1")
        Journeys.openDrawer(main)
        Screens.tapDrawerItem(main, main.getString(R.string.drawer_middle_item__subscribe))

        val plans = Journeys.await<SubscriptionTabsActivity>()
        assertEquals(main.getString(R.string.subscription_plans_title), plans.title)
        Journeys.settle(3) { plans.isFinishing }
        assertTrue("no store: the plans close", plans.isFinishing)
        assertTrue(account.subscriptions.isEmpty())
        assertTrue(StandIn.calls.toString(), StandIn.calls.none { "in-app-purchases" in it })
    }
}
