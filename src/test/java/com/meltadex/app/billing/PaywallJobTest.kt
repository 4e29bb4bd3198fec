package com.meltadex.app.billing

import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.platform.Screens
import com.meltadex.app.screen_main.fragment.experiment.teams.creation.CreateTeamActivity
import com.meltadex.screen_custom_paywalls.CustomPaywallActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.BillingCalls
import server.StandIn

/**
 * A gated action, creating a team (the Teams page starts it when the account has none),
 * needs the one-team feature. A free account gets that feature's paywall, which closes with its
 * message as Play Billing (its stand-in) has no store; with a plan the test gives the account on
 * the stand-in, the same action opens the team creation screen.
 */
@RunWith(AppRunner::class)
class PaywallJobTest {
    @After
    fun stopApp() = stopKoin()

    private fun createTeamFromTheDrawer(plan: Boolean): android.app.Activity {
        val account = Journeys.account("ada@example.com", "secret-1")
        if (plan) StandIn.area<BillingCalls>().givePlan(account, plan = "basic")
        val main = Journeys.signIn("ada@example.com", "secret-1")
        Journeys.openDrawer(main)
        Screens.tapDrawerItem(main, main.getString(R.string.teams_title_new_ui))
        return Journeys.nextScreen()
    }

    @Test
    fun freeAccountGetsTheTeamPaywall() {
        val paywall = createTeamFromTheDrawer(plan = false)
        assertTrue(paywall is CustomPaywallActivity)
        assertTrue(Journeys.texts(paywall.window.decorView).contains(paywall.getString(R.string.paywall_header_teams_title)))
        Journeys.settle(3) { paywall.isFinishing }
        assertTrue("no store: the paywall closes", paywall.isFinishing)
        assertEquals(paywall.getString(R.string.paywall_failure_message), Journeys.toast())
    }

    @Test
    fun withAPlanTheSameActionGoesThrough() {
        assertTrue(createTeamFromTheDrawer(plan = true) is CreateTeamActivity)
    }
}
