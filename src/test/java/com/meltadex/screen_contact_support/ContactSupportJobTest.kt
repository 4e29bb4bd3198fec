package com.meltadex.screen_contact_support

import android.content.Intent
import android.webkit.WebView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.textfield.TextInputLayout
import com.meltadex.android.R
import com.meltadex.api_support.responses.SupportCategory
import com.meltadex.app.AppRunner
import com.meltadex.app.BlankWebViewActivity
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import com.meltadex.screen_contact_support.v2.ContactSupportActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import server.AccountCalls
import server.StandIn

/**
 * Help in the drawer opens the help sheet; Support opens the in-app ticket screen (its
 * categories from the stand-in), whose ticket reaches the stand-in; Terms of service and Privacy
 * policy open the app's web view on their pages; the forgot-password screen's support link opens
 * the mail app on the support address.
 */
@RunWith(AppRunner::class)
class ContactSupportJobTest {
    @After
    fun stopApp() = stopKoin()

    private fun signIn(): MainActivityMVVM {
        Journeys.account("ann@example.com", "secret-1")
        return Journeys.signIn("ann@example.com", "secret-1")
    }

    /** Opens the help sheet from the drawer (it stays open after Help) and taps [action] in it. */
    private fun help(main: MainActivityMVVM, action: Int) {
        if (!main.requireViewById<DrawerLayout>(R.id.drawer).isDrawerOpen(GravityCompat.START)) Journeys.openDrawer(main)
        Journeys.tap(main, R.id.tv_drawer_help)
        AccountSteps.tapInDialog(main.supportFragmentManager, main.getString(action))
    }

    @Test
    fun theTicketReachesTheServer() {
        StandIn.area<AccountCalls>().categories += listOf(SupportCategory("Billing", 301), SupportCategory("Signing", 302))
        val main = signIn()
        help(main, R.string.sheet_action_support)
        val support = Journeys.await<ContactSupportActivity>()
        Journeys.settle(2)
        assertEquals("ann@example.com", support.requireViewById<TextInputLayout>(R.id.email_layout).editText!!.text.toString())
        assertEquals("Billing", Journeys.text(support, R.id.category_field))
        Journeys.tap(support, R.id.category_field)
        AccountSteps.tapInDialog(support.supportFragmentManager, "Signing")
        // Send is the footer's only button, off until a message is typed.
        val footer = support.requireViewById<android.view.View>(R.id.bottom_bar)
        assertEquals(listOf("Send"), Journeys.texts(footer))
        val send = footer.requireViewById<android.view.View>(R.id.first_button)
        assertTrue(!send.isEnabled)
        support.requireViewById<TextInputLayout>(R.id.message_layout).editText!!.setText("The invite never arrived.")
        assertTrue(send.isEnabled)
        Journeys.tapText(support, "Send")
        Journeys.settle(3)

        val ticket = StandIn.area<AccountCalls>().tickets.single()
        assertEquals("ann@example.com" to "Signing", ticket.email to ticket.subject)
        assertTrue(ticket.message, ticket.message.contains("The invite never arrived."))
        AccountSteps.tapInDialog(support.supportFragmentManager, support.getString(R.string.ticket_sent_button))
        assertTrue(support.isFinishing)
    }

    /** With no categories from the stand-in the category field stays empty and the ticket still goes out. */
    @Test
    fun withoutCategoriesTheTicketStillReachesTheServer() {
        val support = signIn().let { help(it, R.string.sheet_action_support); Journeys.await<ContactSupportActivity>() }
        Journeys.settle(2)
        assertEquals("", Journeys.text(support, R.id.category_field))
        support.requireViewById<TextInputLayout>(R.id.message_layout).editText!!.setText("The invite never arrived.")
        Journeys.tapText(support, "Send")
        Journeys.settle(3)
        assertEquals("ann@example.com" to "", StandIn.area<AccountCalls>().tickets.single().let { it.email to it.subject })
    }

    @Test
    fun termsAndPrivacyOpenTheirPagesInTheWebView() {
        val main = signIn()
        for ((action, link) in listOf(R.string.sheet_action_terms_of_service to R.string.product_links_terms,
                R.string.sheet_action_privacy_policy to R.string.product_links_privacy_notice)) {
            help(main, action)
            val web = Journeys.await<BlankWebViewActivity>()
            assertEquals(main.getString(link), shadowOf(web.requireViewById<WebView>(R.id.webView_blank)).lastLoadedUrl)
            web.finish()
            AccountSteps.returnResult(main, web)
        }
    }

    @Test
    fun theMailPathOpensTheMailAppOnTheSupportAddress() {
        AccountSteps.installApp(android.content.IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto") }, "org.example.mail")
        val signIn = Journeys.openSignIn()
        Journeys.tap(signIn, R.id.forgotPassword)
        val forgot = Journeys.nextScreen()
        AccountSteps.startedIntents()
        Journeys.tap(forgot, R.id.resendLabel)

        val mail = AccountSteps.startedIntents().single()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:" + forgot.getString(R.string.support_email), mail.dataString)
    }
}
