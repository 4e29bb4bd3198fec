package team

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.screen_main.fragment.experiment.teams.team_details_v2.TeamDetailsWithTabsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import server.FolderCalls
import server.StandIn
import server.TeamCalls

/**
 * A team's page (TeamDetailsWithTabsActivity) from the Teams list: its templates and
 * members, team documents turned on by the admin, a member removed, and the team closed.
 */
@RunWith(AppRunner::class)
class TeamDetailsJobTest {
    @After
    fun stopApp() = stopKoin()

    private fun tabs(details: TeamDetailsWithTabsActivity): List<String> {
        val tabs = details.requireViewById<TabLayout>(R.id.toolbar_tab_layout)
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    private fun openTab(details: TeamDetailsWithTabsActivity, title: String): View {
        val tabs = details.requireViewById<TabLayout>(R.id.toolbar_tab_layout)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == title }.view.performClick()
        Journeys.settle(2)
        val pager = details.requireViewById<ViewPager2>(R.id.vp_team_details)
        return details.supportFragmentManager.findFragmentByTag("f" + pager.adapter!!.getItemId(pager.currentItem))!!.requireView()
    }

    @Test
    fun theAdminSeesTheTeamTurnsOnItsDocumentsRemovesAMemberAndClosesIt() {
        val bob = Journeys.account("bob@example.com", "secret-1")
        val ann = Journeys.account("ann@example.com", "secret-1")
        val teams = StandIn.area<TeamCalls>()
        val acme = synchronized(StandIn.lock) {
            teams.create(bob, "Acme").also { team ->
                teams.invite(team, listOf(ann.email))
                team.members.single { it.email == ann.email }.status = "active"
                val doc = StandIn.area<FolderCalls>().addDocument(bob, "NDA", PDF, teams.folder(team, "Team Templates"))
                doc.data = doc.data.copy(template = true)
            }
        }
        val templates = teams.folder(acme, "Team Templates").id

        val main = Journeys.signIn(bob.email, "secret-1")
        AccountSteps.openDrawerItem(main, "Teams")
        AccountSteps.tapRow(main.requireViewById(R.id.rv_teams), "Acme")
        val details = Journeys.await<TeamDetailsWithTabsActivity>()
        Journeys.settle(2)
        assertEquals(listOf("Templates", "Members"), tabs(details))
        // The templates page lists the team's templates folder from the stand-in.
        openTab(details, "Templates")
        assertTrue(StandIn.calls.any { it.startsWith("GET /folder/$templates?") })

        // Members: the admin turns on team documents; the stand-in makes their folder, the page shows.
        val members = openTab(details, "Members")
        assertEquals(listOf("bob@example.com", "ann@example.com"), AccountSteps.rows(members.requireViewById(R.id.rv_team_members)).map { it.first() })
        members.requireViewById<View>(R.id.s_show_team_documents).performClick()
        Journeys.settle(3) { tabs(details).size == 3 }
        assertEquals(listOf("Documents", "Templates", "Members"), tabs(details))
        assertTrue(StandIn.area<FolderCalls>().folders.any { it.teamId == acme.id && it.name == "Team Documents" })

        // The admin's edit menu puts the list in removal mode; ann is removed on the stand-in.
        val page = openTab(details, "Members")
        val toolbar = details.requireViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar_simple_tabs)
        assertTrue(toolbar.menu.findItem(R.id.action_edit_team)!!.isVisible)
        shadowOf(details).clickMenuItem(R.id.action_edit_team)
        Journeys.settle(1)
        val list = page.requireViewById<RecyclerView>(R.id.rv_team_members)
        val annRow = (0 until list.childCount).map { list.getChildAt(it) }.first { "ann@example.com" in Journeys.texts(it) }
        annRow.requireViewById<View>(R.id.remove_member_icon).performClick()
        val fragment = details.supportFragmentManager.fragments.first { it.view === page }
        AccountSteps.tap(AccountSteps.dialog(fragment.childFragmentManager), R.id.first_button)
        Journeys.settle(3) { list.childCount == 1 }
        assertEquals(listOf("bob@example.com"), acme.members.map { it.email })
        assertEquals(listOf("bob@example.com"), AccountSteps.rows(list).map { it.first() })

        // Close team: the stand-in deletes it, the page closes and the list no longer has it.
        page.requireViewById<View>(R.id.second_button).performClick()
        val close = AccountSteps.dialog(fragment.childFragmentManager)
        assertTrue(AccountSteps.texts(close).contains("Would you like to close this team?"))
        AccountSteps.tap(close, R.id.first_button)
        Journeys.settle(3) { details.isFinishing }
        assertTrue(teams.teams.isEmpty())
        AccountSteps.returnResult(main, details)
        assertTrue(AccountSteps.rows(main.requireViewById(R.id.rv_teams)).isEmpty())
    }

    companion object {
        val PDF = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 >> endobj\n3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n".toByteArray()
    }
}
