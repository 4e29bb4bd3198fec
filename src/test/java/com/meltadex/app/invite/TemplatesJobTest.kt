package com.meltadex.app.invite

import com.google.android.material.tabs.TabLayout
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.screen_main.fragment.experiment.teams.team_details_v2.TeamDetailsWithTabsActivity
import org.junit.Assert.assertEquals
import server.StandIn
import server.TeamCalls
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.documents.Docs
import com.meltadex.app.groups.Groups
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/** The drawer's Templates page lists the account's templates from the stand-in (not its documents) and its subfolders; a team's page, its team's templates. */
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
        fun rows() = Invites.views(main.window.decorView).filter { it.id == R.id.document_entity_view && it.isShown }.flatMap { Journeys.texts(it) }
        Journeys.settle(10) { "Lease form" in rows() }
        assertTrue(rows().toString(), "Lease form" in rows())
        assertFalse(rows().toString(), "Lease" in rows())
    }

    @Test
    fun aTeamMemberSeesTheTeamsTemplates() {
        val admin = Invites.owner("admin@example.com")
        val member = Journeys.account("member@example.com", "secret-2")
        val teams = StandIn.area<TeamCalls>()
        synchronized(StandIn.lock) {
            val team = teams.create(admin, "Acme")
            teams.invite(team, listOf(member.email))
            Invites.invites.copy(admin, Invites.document(admin, "Lease"), "Team lease", teams.folder(team, "Team Templates"), template = true)
        }
        val main = Journeys.signIn(member.email, "secret-2")

        // The member joins the team from the Teams page (the app's join dialog); the team's page opens.
        AccountSteps.openDrawerItem(main, "Teams")
        AccountSteps.tapRow(main.requireViewById(R.id.rv_teams), "Acme")
        AccountSteps.tap(AccountSteps.dialog(main.supportFragmentManager.findFragmentById(R.id.main_fragment_container)!!.childFragmentManager), R.id.first_button)
        val details = Journeys.await<TeamDetailsWithTabsActivity>()
        val tabs = details.requireViewById<TabLayout>(R.id.toolbar_tab_layout)
        Journeys.settle(5) { tabs.tabCount == 2 }
        assertEquals(listOf("Templates", "Members"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        fun rows() = Invites.views(details.window.decorView).filter { it.id == R.id.document_entity_view && it.isShown }.flatMap { Journeys.texts(it) }
        Journeys.settle(10) { "Team lease" in rows() }
        assertEquals(listOf("Team lease"), rows().filter { "lease" in it })
    }

    @Test
    fun aSubfolderOfTemplatesShowsBesideTheTemplatesAndListsItsOwn() {
        val owner = Invites.owner()
        val templates = Invites.folders.systemFolder(owner, "Templates")
        val forms = Invites.folders.addFolder(owner, "Forms", templates)
        Invites.invites.copy(owner, Invites.document(owner, "Lease"), "Lease form", templates, template = true)
        Invites.invites.copy(owner, Invites.document(owner, "Deed"), "Deed form", forms, template = true)
        // The new folder list (the SDL sync experiment), whose folder rows are item_folder_list_new.
        val main = Groups.mainWithGroups(owner.email)

        // The folder's row and the template's show on the screen together, once the page has loaded.
        AccountSteps.openDrawerItem(main, "Templates")
        fun shown() = Journeys.texts(Docs.list(main))
        fun loaded() = !Docs.page(main).findViewById<SwipeRefreshLayout>(R.id.srl_sync)!!.isRefreshing
        assertTrue(shown().toString(), Journeys.settle(10) { loaded() && shown().containsAll(listOf("Forms", "Lease form")) })

        // The folder opened lists its own template.
        Journeys.tapText(main, "Forms")
        assertTrue(shown().toString(), Journeys.settle(10) { loaded() && "Deed form" in shown() && "Lease form" !in shown() })
    }
}
