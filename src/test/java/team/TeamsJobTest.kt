package team

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.screen_main.fragment.experiment.teams.team_details_v2.TeamDetailsWithTabsActivity
import org.junit.After
import abtest.experiments.ABTestStorage
import app.features.TeamsDisabledFeature
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.StandIn
import server.TeamCalls

/**
 * The Teams page from the drawer lists the account's teams from the stand-in; a team
 * request is accepted through the app's join dialog and the team opens.
 */
@RunWith(AppRunner::class)
class TeamsJobTest {
    @After
    fun stopApp() = stopKoin()

    private val teams get() = StandIn.area<TeamCalls>()

    @Test
    fun acceptingATeamRequestJoinsTheTeamAndOpensIt() {
        val ann = Journeys.account("ann@example.com", "secret-1")
        val bob = Journeys.account("bob@example.com", "secret-1")
        val acme = synchronized(StandIn.lock) { teams.create(bob, "Acme").also { teams.invite(it, listOf(ann.email)) } }

        val main = Journeys.signIn(ann.email, "secret-1")
        AccountSteps.openDrawerItem(main, "Teams")
        val list = main.requireViewById<RecyclerView>(R.id.rv_teams)
        assertEquals("Acme", AccountSteps.rows(list).single().first())
        AccountSteps.tapRow(list, "Acme")
        val fragment = main.supportFragmentManager.findFragmentById(R.id.main_fragment_container)!!
        val join = AccountSteps.dialog(fragment.childFragmentManager)
        assertTrue(AccountSteps.texts(join).contains("Would you like to join Acme?"))
        AccountSteps.tap(join, R.id.first_button)

        // The request is accepted on the stand-in and the team's page opens with its members.
        val details = Journeys.await<TeamDetailsWithTabsActivity>()
        assertEquals("active", acme.members.single { it.email == ann.email }.status)
        assertEquals("Acme", details.requireViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar_simple_tabs).title)
        Journeys.settle(2)
        // The member's team page has the team's templates first, then its members.
        val tabs = details.requireViewById<com.google.android.material.tabs.TabLayout>(R.id.toolbar_tab_layout)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == "Members" }.view.performClick()
        Journeys.settle(2)
        val members = Journeys.texts(details.requireViewById(R.id.rv_team_members))
        assertTrue(members.toString(), members.containsAll(listOf("bob@example.com", "ann@example.com")))
    }

    @Test
    fun withTeamsOffTheDrawerItemSendsTheUserToTheWeb() {
        Journeys.account("ann@example.com", "secret-1")
        AccountSteps.installBrowser()
        // The experiment service's answer for this user: teams off.
        Journeys.app<ABTestStorage>().saveValue(TeamsDisabledFeature.getExperimentName(), "disabled")

        val main = Journeys.signIn("ann@example.com", "secret-1")
        AccountSteps.startedIntents()
        AccountSteps.openDrawerItem(main, "Teams")
        val offer = AccountSteps.dialog(main.supportFragmentManager)
        assertTrue(AccountSteps.texts(offer).contains("Go to web"))
        AccountSteps.tap(offer, R.id.first_button)

        val web = AccountSteps.startedIntents().single()
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("https://app.docflow.example/rctapp/login", web.dataString)
        assertEquals("org.example.browser", web.`package`)
        assertNull(main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) as? TeamsFragment)
    }
}
