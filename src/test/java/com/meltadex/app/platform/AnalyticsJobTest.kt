package com.meltadex.app.platform

import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.ShadowAdvertisingIdClient
import app.tracing.TimedTrace
import app.tracing.stop
import com.appsflyer.AppsFlyerLib
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import server.BillingCalls
import server.PlatformCalls
import server.StandIn

/**
 * The app's events reach the server stand-in (v2/metric-events) with the platform, the
 * signed-in account and its payment attributes: a free account's events say it is unpaid, a paid
 * one's carry its subscription source too. Sign-in sends the attribution data (v2/appsflyer): the
 * AppsFlyer id, the device's advertising id (Play services' stand-in) and the app version.
 */
@RunWith(AppRunner::class)
class AnalyticsJobTest {
    @After
    fun stopApp() = stopKoin()

    private fun sessionStart(paid: Boolean): PlatformCalls.Event {
        val account = Journeys.account("ann@example.com", "secret-1")
        if (paid) StandIn.area<BillingCalls>().givePlan(account)
        Journeys.signIn("ann@example.com", "secret-1")
        val events = StandIn.area<PlatformCalls>().events
        Journeys.settle(10) { synchronized(StandIn.lock) { events.any { it.name == "sn-app-session-start" } } }
        val event = synchronized(StandIn.lock) { events.first { it.name == "sn-app-session-start" } }
        assertEquals(account.id, event.accountId)
        assertEquals("android", event.attributes["platform"])
        return event
    }

    @Test
    fun aFreeAccountsSessionStartReachesTheServerAsUnpaid() {
        val event = sessionStart(paid = false)
        assertEquals("false", event.attributes["is_paid"])
        assertTrue(event.attributes.toString(), "subscription_source" !in event.attributes)
    }

    @Test
    fun signInSendsTheAttributionData() {
        val account = Journeys.account("ann@example.com", "secret-1")
        Journeys.signIn("ann@example.com", "secret-1")
        // Sent along the sign-in, before the main screen opens.
        val body = synchronized(StandIn.lock) { StandIn.area<PlatformCalls>().attributions[account.id]!!.single() }
        val uid = AppsFlyerLib.getInstance().getAppsFlyerUID(RuntimeEnvironment.getApplication())
        assertEquals(Triple(uid, ShadowAdvertisingIdClient.AD_ID, "9.6.0"), Triple(body.flyerId, body.advertisingId, body.appVersionName))
    }

    @Test
    fun aPaidAccountsEventsCarryItsSubscription() {
        val event = sessionStart(paid = true)
        assertEquals("true", event.attributes["is_paid"])
        assertTrue(event.attributes.toString(), event.attributes["subscription_source"] != null)
    }

    @Test
    fun aFlowMeasuredASecondTimeStartsATraceOfItsOwn() {
        // A performance trace is started once and stopped once; it cannot start again.
        val started = mutableListOf<Trace>()
        loadKoinModules(module {
            single<FirebasePerformance> {
                object : FirebasePerformance() {
                    override fun newTrace(traceName: String) = object : Trace(traceName) {
                        override fun start() { started += this }
                    }
                }
            }
        })
        val trace = TimedTrace.createTrace("sign_loading")
        repeat(2) { trace.start2(); trace.stop() }
        assertEquals(2, started.distinct().size)
    }
}
