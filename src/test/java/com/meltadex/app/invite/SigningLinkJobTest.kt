package com.meltadex.app.invite

import android.content.Intent
import android.graphics.Rect
import android.view.View
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import java.lang.reflect.Proxy

/** A signing link for a document, made by the stand-in and handed to the share sheet. */
@RunWith(AppRunner::class)
class SigningLinkJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun theSigningLinkComesFromTheServerAndGoesToTheShareSheet() {
        val owner = Invites.owner()
        val doc = Invites.document(owner, "Lease").withRoles("Signer" to 1)
        val main = Journeys.signIn(owner.email, "secret-1")

        Invites.sheetAction(main, Invites.openItemSheet(main, "Lease"), "Signing link")
        val documents = main.supportFragmentManager.fragments.single { it.isVisible }
        val dialog = AccountSteps.dialog(documents.childFragmentManager)
        // The stand-in made one link for the document; the dialog shows it.
        val (id, linked) = Invites.invites.links.entries.single()
        assertEquals(doc.id, linked)
        Journeys.settle(5) { AccountSteps.texts(dialog).any { id in it } }
        assertTrue(AccountSteps.texts(dialog).toString(), AccountSteps.texts(dialog).any { id in it })
        // Once the dialog's animations have run, the link is on screen for the user to read.
        Journeys.settle(1)
        val shown = dialog.dialog!!.requireViewById<View>(R.id.btn_copy)
        assertTrue("the link is not on screen (shown ${shown.isShown}, height ${shown.height})", shown.isShown && shown.height > 0 && shown.getGlobalVisibleRect(Rect()))

        AccountSteps.tap(dialog, R.id.btn_share)
        val shared = AccountSteps.startedIntents().single { it.action == Intent.ACTION_SEND || it.action == Intent.ACTION_CHOOSER }
        val send = if (shared.action == Intent.ACTION_CHOOSER) shared.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!! else shared
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains(id))
    }

    @Test
    fun theSigningLinkActionIsTrackedAsAnExportIntention() {
        // The app's analytics events, kept as they are sent.
        val intentions = mutableListOf<Any?>()
        loadKoinModules(module {
            single<analytics3.AnalyticsEvents> {
                Proxy.newProxyInstance(analytics3.AnalyticsEvents::class.java.classLoader, arrayOf(analytics3.AnalyticsEvents::class.java)) { _, method, args ->
                    if (method.name == "trackDocumentExportIntention") intentions += args[0]
                    null
                } as analytics3.AnalyticsEvents
            }
        })
        val owner = Invites.owner()
        Invites.document(owner, "Lease").withRoles("Signer" to 1)
        val main = Journeys.signIn(owner.email, "secret-1")

        Invites.sheetAction(main, Invites.openItemSheet(main, "Lease"), "Signing link")
        assertEquals(listOf(app.exporting.DocumentAction.SIGNING_LINK), intentions)
    }
}
