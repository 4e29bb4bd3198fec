package com.meltadex.app.screen_payment

import android.widget.TextView
import app.navigation.route.PaymentRequestRoute
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.network.responses.document.PaymentRequestData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.StandIn

/**
 * Job 43's payment screen, as the router opens it for a document's payment request: the card
 * entry is the Stripe stand-in's, which yields no card, so the app refuses the payment with its
 * own message and nothing reaches the server's payment call.
 */
@RunWith(AppRunner::class)
class PaymentRequestTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun paymentFailsWithTheAppsMessageAndNothingIsPaid() {
        Journeys.account()
        val main = Journeys.signIn("ada@example.com", "secret-1")
        main.routeTo(PaymentRequestRoute(PaymentRequestData("Lease", "doc-1", "", "bob@example.com", false, 12.5f, "usd", "pk_test", "request-1")))
        val payment = Journeys.await<PaymentActivity>()

        // The request shows what is asked and by whom.
        val shown = Journeys.texts(payment.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Lease", "bob@example.com", "$ 12.5")))
        // An empty form is refused field by field: each empty field shows the error mark.
        Journeys.tap(payment, R.id.first_button)
        val firstName = payment.requireViewById<TextView>(R.id.et_first_name)
        assertTrue(firstName.compoundDrawables[2] != null)

        Journeys.type(payment, R.id.et_first_name, "Ada")
        Journeys.type(payment, R.id.et_last_name, "Lovelace")
        Journeys.type(payment, R.id.et_street, "1 Main St")
        Journeys.type(payment, R.id.et_country, "US")
        Journeys.type(payment, R.id.et_state, "NY")
        Journeys.tap(payment, R.id.first_button)

        assertTrue(firstName.compoundDrawables[2] == null)
        assertEquals(payment.getString(R.string.ivalid_card), Journeys.toast())
        assertFalse(payment.isFinishing)
        assertTrue(StandIn.calls.toString(), StandIn.calls.none { it.contains("/payment") })
    }
}
