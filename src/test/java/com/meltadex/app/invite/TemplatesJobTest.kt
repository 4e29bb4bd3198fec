package com.meltadex.app.invite

import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/** Job 57: the drawer's Templates page lists the account's templates from the stand-in (not its documents). */
@RunWith(AppRunner::class)
class TemplatesJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun theTemplatesPageListsTheTemplates() {
        val owner = Invites.owner()
        val lease = Invites.document(owner, "Lease")
        Invites.invites.copy(owner, lease, "Lease form", Invites.folders.systemFolder(owner, "Templates"), template = true)
        val main = Journeys.signIn(owner.email, "secret-1")

        AccountSteps.openDrawerItem(main, "Templates")
        fun rows() = Invites.views(main.window.decorView).filter { it.id == com.meltadex.android.R.id.document_entity_view && it.isShown }.flatMap { Journeys.texts(it) }
        Journeys.settle(10) { "Lease form" in rows() }
        assertTrue(rows().toString(), "Lease form" in rows())
        assertFalse(rows().toString(), "Lease" in rows())
    }
}
