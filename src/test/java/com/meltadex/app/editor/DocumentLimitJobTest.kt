package com.meltadex.app.editor

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.documents.Docs
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import com.meltadex.app.signing.SigningSteps
import com.meltadex.auth.WelcomeActivity
import com.meltadex.screen_subscription_plans.mvvm.tabs.SubscriptionTabsActivity
import app.route2.Destination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.BillingCalls
import server.StandIn

/**
 * The free plan's limit on documents made on this device (DocumentEditGuard): each one opened in
 * the editor without any plan counts, and saving the fifth so counted opens the plans screen for it
 * (Saving5thDoc) instead of going back to the documents; nothing is bought there. The fourth goes
 * back to the documents; an account with a plan (given on the stand-in) goes back every time.
 * Closing the fifth with Back, unsaved, opens the plans as well.
 */
@RunWith(AppRunner::class)
class DocumentLimitJobTest {
    @After
    fun stopApp() = stopKoin()

    private fun uploads() = StandIn.calls.count { it.startsWith("POST /document ") }

    /** A picked PDF made into a document, opened with "Only me" and saved; the screen the app starts then, if any. */
    private fun createAndSave(main: FragmentActivity, name: String): Activity? {
        val sent = uploads()
        val editor = Docs.createInEditor(main, name, Docs.pdf(2))
        Journeys.tap(editor, R.id.done_button)
        SigningSteps.tapText(SigningSteps.dialog(editor), "Save")
        Journeys.tapInDialog("Save")
        Journeys.settle(10) { uploads() > sent && editor.isFinishing }
        assertTrue(editor.isFinishing)
        return runCatching { Journeys.nextScreen(3) }.getOrNull()
    }

    /** A picked PDF made into a document, opened with "Only me" and closed with Back, unsaved; the screen the app starts then, if any. */
    private fun createAndClose(main: FragmentActivity, name: String): Activity? {
        val editor = Docs.createInEditor(main, name, Docs.pdf(2))
        editor.onBackPressedDispatcher.onBackPressed()
        Journeys.settle(10) { editor.isFinishing }
        assertTrue(editor.isFinishing)
        return runCatching { Journeys.nextScreen(3) }.getOrNull()
    }

    /** Logs out from the drawer and signs in as ada (a free account) from the welcome screen. */
    private fun signInAsAda(main: MainActivityMVVM): MainActivityMVVM {
        Journeys.openDrawer(main)
        Journeys.tap(main, R.id.tv_drawer_logout)
        Journeys.tapInDialog(main.getString(R.string.logout))
        val welcome = Journeys.await<WelcomeActivity>()
        Journeys.tap(welcome, R.id.button_primary)
        Journeys.submitSignIn(Journeys.nextScreen(), "ada@example.com", "secret-1")
        return Journeys.await<MainActivityMVVM>().also { Journeys.settle(2) }
    }

    @Test
    fun theFifthDocumentSavedWithoutAPlanOpensThePlans() {
        val billing = StandIn.area<BillingCalls>()
        billing.givePlan(Journeys.account("bob@example.com", "secret-2"))
        val ada = Journeys.account()
        Docs.online()
        val bobs = Journeys.signIn("bob@example.com", "secret-2")
        repeat(5) { assertNull("with a plan, document ${it + 1}", createAndSave(bobs, "Plan$it")) }

        val main = signInAsAda(bobs)
        repeat(3) { createAndSave(main, "Lease$it") }
        assertNull("the fourth goes back to the documents", createAndSave(main, "Lease4"))
        val plans = createAndSave(main, "Lease5")
        assertTrue(plans is SubscriptionTabsActivity)
        assertEquals(Destination.Saving5thDoc, plans!!.intent.getParcelableExtra<Destination>("vnfebnvl"))
        assertTrue("nothing is bought", billing.purchases.isEmpty() && ada.subscriptions.isEmpty())
        assertTrue(StandIn.calls.none { it.startsWith("POST /in-app-purchases/android/add") })
        assertEquals(10, uploads())
    }

    @Test
    fun theFifthDocumentClosedUnsavedWithoutAPlanOpensThePlans() {
        Journeys.account("cy@example.com", "secret-3")
        Docs.online()
        val main = Journeys.signIn("cy@example.com", "secret-3")
        repeat(4) { assertNull("document ${it + 1} goes back to the documents", createAndClose(main, "Draft$it")) }
        val plans = createAndClose(main, "Draft5")
        assertTrue(plans is SubscriptionTabsActivity)
        assertEquals(Destination.Saving5thDoc, plans!!.intent.getParcelableExtra<Destination>("vnfebnvl"))
        assertTrue("nothing is bought", StandIn.area<BillingCalls>().purchases.isEmpty())
    }
}
