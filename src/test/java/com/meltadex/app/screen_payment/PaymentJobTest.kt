package com.meltadex.app.screen_payment

import com.meltadex.app.invite.withFieldType
import android.widget.TextView
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.invite.Invites
import com.meltadex.app.invite.withRoles
import com.meltadex.network.responses.document.FieldInvitePaymentRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.AuthCalls
import server.FolderCalls
import server.StandIn

/**
 * The owner asks the Tenant to pay 12.5 usd with her signing (her field invite's payment
 * request). The tenant opens the invite's link, ticks her field and taps Done: the app opens its
 * payment screen with the request; the card entry is the Stripe stand-in's, which yields no card,
 * so Pay is refused with the app's message and nothing is paid on the stand-in.
 */
@RunWith(AppRunner::class)
class PaymentJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun theSignersPaymentIsRefusedAndNothingIsPaid() {
        val owner = Invites.owner()
        val doc = Invites.document(owner, "Lease").withRoles("Tenant" to 1).withFieldType("checkbox")
        val payment = openPayment(owner, doc, "usd")

        // The request shows what is asked and by whom.
        val shown = Journeys.texts(payment.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Lease", owner.email, "$ 12.5")))
        // An empty form is refused field by field.
        Journeys.tap(payment, R.id.first_button)
        val firstName = payment.requireViewById<TextView>(R.id.et_first_name)
        assertTrue(firstName.compoundDrawables[2] != null)
        Journeys.type(payment, R.id.et_first_name, "Ada")
        Journeys.type(payment, R.id.et_last_name, "Tenant")
        Journeys.type(payment, R.id.et_street, "1 Main St")
        Journeys.type(payment, R.id.et_country, "US")
        Journeys.type(payment, R.id.et_state, "NY")
        Journeys.tap(payment, R.id.first_button)

        assertEquals(payment.getString(R.string.ivalid_card), Journeys.toast())
        assertFalse(payment.isFinishing)
        assertTrue(StandIn.calls.toString(), StandIn.calls.none { it.contains("/payment") })
        assertEquals("pending", doc.data.fieldInvites!!.single().fieldInvitePaymentRequest!!.status)
    }

    @Test
    fun aRequestInEurosShowsTheAmountInEuros() {
        val owner = Invites.owner()
        val doc = Invites.document(owner, "Lease").withRoles("Tenant" to 1).withFieldType("checkbox")
        val payment = openPayment(owner, doc, "eur")

        // The amount is shown in the currency that is charged, not with a dollar sign.
        val shown = Journeys.texts(payment.window.decorView)
        assertTrue(shown.toString(), "EUR 12.5" in shown)
        assertFalse(shown.toString(), "$ 12.5" in shown)
    }

    /**
     * The owner asks the Tenant of [doc] to pay 12.5 in [currency] with her signing; the tenant opens
     * the invite, ticks her field and taps Done. Returns the payment screen that opens.
     */
    private fun openPayment(owner: AuthCalls.Account, doc: FolderCalls.Doc, currency: String): PaymentActivity {
        val request = StandIn.gson.fromJson(StandIn.gson.toJson(mapOf(
            "id" to "request-1", "type" to "fixed", "status" to "pending", "amount" to 12.5, "currency_name" to currency,
            "publishable_key" to "pk_test_1", "merchant_id" to "merchant-1", "merchant_type" to "stripe",
            "merchant_account_name" to "Owner's shop", "created" to "1700000000",
        )), FieldInvitePaymentRequest::class.java)
        val editor = Invites.openAsInvitedTenant(owner, doc, doc.data.roles!![0].roleId) { invited ->
            invited.copy(fieldInvites = invited.fieldInvites!!.map { it.copy(fieldInvitePaymentRequest = request) })
        }
        Invites.views(editor.window.decorView).first { it.tag == doc.data.fields!!.single().id }.performClick()
        Journeys.settle(2)
        Journeys.tap(editor, R.id.done_button)
        val payment = Journeys.await<PaymentActivity>()
        Journeys.settle(2)
        return payment
    }
}
