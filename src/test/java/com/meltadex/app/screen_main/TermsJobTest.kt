package com.meltadex.app.screen_main

import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.Journeys.auth
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/**
 * Terms and privacy. An account whose last terms status on the stand-in is not accepted
 * signs in; the main screen shows the legal dialog, Accept sends the acceptance to the stand-in,
 * the dialog closes, and the main screen opened again doesn't show it.
 */
@RunWith(AppRunner::class)
class TermsJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun theLegalDialogShowsUntilTheTermsAreAccepted() {
        val account = Journeys.account("ada@example.com", "secret-1").apply { acceptedAgreement = null }
        Journeys.signIn("ada@example.com", "secret-1")
        Journeys.settle(5) { ShadowDialog.getLatestDialog()?.isShowing == true }

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("no legal dialog; stand-in calls: ${server.StandIn.calls}", dialog?.isShowing == true)
        assertTrue(Journeys.texts(dialog!!.window!!.decorView).contains("Terms of Service"))
        Journeys.tapInDialog("Accept")
        Journeys.settle(3) { account.acceptedAgreement != null }

        assertEquals(auth.agreementId, account.acceptedAgreement)
        assertTrue(server.StandIn.calls.toString(), server.StandIn.calls.any { it.startsWith("POST /tos/agreement/${auth.agreementId}/accept") && it.endsWith("200") })
        assertFalse(dialog.isShowing)

        // The main screen opened again asks for no acceptance.
        val shown = ShadowDialog.getShownDialogs().size
        Robolectric.buildActivity(MainActivityMVVM::class.java).setup()
        Journeys.settle(5)
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        assertNull(ShadowDialog.getShownDialogs().firstOrNull { it.isShowing })
    }
}
