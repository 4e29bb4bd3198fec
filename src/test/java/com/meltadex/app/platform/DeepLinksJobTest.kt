package com.meltadex.app.platform

import app.folders3.DocumentId
import app.token.TokenProvider
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.Journeys.app
import com.meltadex.app.Journeys.auth
import com.meltadex.app.Links
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.editor.EditorActivity
import com.meltadex.app.invite.Invites
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import com.meltadex.app.screen_splash.deep_links.DeepLinksActivity
import com.meltadex.app.screen_splash.deep_links.LinkIsNotSupportedActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.StandIn
import server.TeamCalls

/**
 * A link opens the app at its splash, which hands it to the deep link screen: a team
 * request link opens the teams page asking to join the team (the join reaches the stand-in); a web
 * app folder link with a support token opens that account's main screen, signed in with it; a
 * link that the manifest gives the app but that it doesn't support (a dispatch link of no known
 * route) opens its "not supported" screen, from which the user goes on to the app.
 */
@RunWith(AppRunner::class)
class DeepLinksJobTest {
    @After
    fun stopApp() = stopKoin()

    private fun open(link: String) {
        Links.open(link)
        Journeys.await<DeepLinksActivity>()
    }

    @Test
    fun teamRequestLinkAsksToJoinTheTeam() {
        val ann = Journeys.account("ann@example.com", "secret-1")
        val bob = Journeys.account("bob@example.com", "secret-1")
        val teams = StandIn.area<TeamCalls>()
        val acme = synchronized(StandIn.lock) { teams.create(bob, "Acme").also { teams.invite(it, listOf(ann.email)) } }
        val request = acme.members.single { it.email == ann.email }.requestId
        Journeys.signIn(ann.email, "secret-1")

        open("https://app.docsign.example/dispatch?route=teamrequest&request_id=$request&team_id=${acme.id}&team_name=Acme&email=${ann.email}")
        val main = Journeys.await<MainActivityMVVM>()
        val page = main.supportFragmentManager.findFragmentById(R.id.main_fragment_container)!!
        val join = AccountSteps.dialog(page.childFragmentManager)
        assertTrue(AccountSteps.texts(join).contains("Would you like to join Acme?"))
        AccountSteps.tap(join, R.id.first_button)
        assertEquals("active", acme.members.single { it.email == ann.email }.status)
    }

    @Test
    fun aFolderLinkWithASupportTokenOpensTheAccountsMainScreen() {
        val token = auth.supportToken(Journeys.account("ann@example.com", "secret-1"))
        open("https://app.docsign.example/webapp/folder?access_token=$token")
        Journeys.await<MainActivityMVVM>()
        assertEquals(token, app<TokenProvider>().accessToken)
    }

    @Test
    fun aWebAppDocumentLinkOpensTheDocumentSignedOut() {
        val ann = Journeys.account("ann@example.com", "secret-1")
        val doc = Invites.document(ann, "Lease")
        Links.open("https://app.docsign.example/webapp/document/?document_id=${doc.id}&access_token=${auth.supportToken(ann)}")
        val editor = Journeys.await<EditorActivity>()
        assertEquals(listOf(DocumentId(doc.id)), editor.intent.getParcelableArrayListExtra<DocumentId>("78yh4u"))
    }

    @Test
    fun unsupportedLinkShowsItsScreenAndGoesOnToTheApp() {
        Journeys.account("ann@example.com", "secret-1")
        Journeys.signIn("ann@example.com", "secret-1")

        open("https://app.docsign.example/dispatch?route=archive")
        val screen = Journeys.await<LinkIsNotSupportedActivity>()
        val shown = Journeys.texts(screen.window.decorView)
        assertTrue(shown.toString(), shown.contains(screen.getString(R.string.link_not_supported_title_j23)))
        Journeys.tap(screen, R.id.second_button)
        Journeys.await<MainActivityMVVM>()
    }
}
