package team

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.screen_invite_signers.InputActivity
import com.meltadex.app.screen_main.fragment.experiment.teams.invite_members.InviteMembersActivity
import com.meltadex.app.screen_main.fragment.experiment.teams.team_details_v2.TeamDetailsWithTabsActivity
import com.meltadex.network.responses.user.Subscription
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.AuthCalls
import server.StandIn
import server.TeamCalls

/**
 * The admin invites two members from the team's page (InviteMembersActivity, each e-mail
 * typed in the app's input screen); the requests reach the stand-in; an invalid e-mail is refused.
 */
@RunWith(AppRunner::class)
class InviteMembersJobTest {
    @After
    fun stopApp() = stopKoin()

    private lateinit var team: TeamCalls.Team

    /** Signs the admin in and opens the team's invite screen from its members page. */
    private fun openInvite(): InviteMembersActivity {
        val bob = Journeys.account("bob@example.com", "secret-1")
        bob.subscriptions += Subscription("s1", "Business", "s1", 0, null, "basic", 1, false, null, null)
        team = synchronized(StandIn.lock) { StandIn.area<TeamCalls>().create(bob, "Acme") }
        val main = Journeys.signIn(bob.email, "secret-1")
        AccountSteps.openDrawerItem(main, "Teams")
        AccountSteps.tapRow(main.requireViewById(R.id.rv_teams), "Acme")
        val details = Journeys.await<TeamDetailsWithTabsActivity>()
        Journeys.settle(2)
        val tabs = details.requireViewById<com.google.android.material.tabs.TabLayout>(R.id.toolbar_tab_layout)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == "Members" }.view.performClick()
        Journeys.settle(2)
        details.supportFragmentManager.fragments.mapNotNull { it.view }.first { it.isShown && it.findViewById<View>(R.id.rv_team_members) != null }
            .requireViewById<View>(R.id.first_button).performClick()
        return Journeys.await<InviteMembersActivity>()
    }

    /** Adds a row, taps it and types [email] in the input screen; returns the input screen. */
    private fun addEmail(invite: InviteMembersActivity, email: String): InputActivity {
        val list = invite.requireViewById<RecyclerView>(R.id.rv_team_members)
        AccountSteps.tapRow(list, invite.getString(R.string.team_add_email_row_r14))
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.snth_item_team_email) != null }
        rows.last().requireViewById<View>(R.id.snth_item_team_email).performClick()
        val input = Journeys.await<InputActivity>()
        AccountSteps.typeAndDone(input, R.id.et_input_activity, email)
        Journeys.settle(2)
        return input
    }

    @Test
    fun twoInvitesReachTheServer() {
        val invite = openInvite()
        for (email in listOf("ann@example.com", "cy@example.com")) {
            AccountSteps.returnResult(invite, addEmail(invite, email))
        }
        assertEquals(listOf("ann@example.com", "cy@example.com"),
            Journeys.texts(invite.requireViewById(R.id.rv_team_members)).filter { "@" in it })
        Journeys.tap(invite, R.id.first_button)
        Journeys.settle(3) { invite.isFinishing }

        assertEquals(listOf("bob@example.com:active", "ann@example.com:pending", "cy@example.com:pending"), team.members.map { "${it.email}:${it.status}" })
        assertEquals(listOf("ann@example.com", "cy@example.com"), StandIn.area<AuthCalls>().outbox.filter { it.kind == "team-invite" }.map { it.to })
    }

    @Test
    fun anInvalidEmailIsRefused() {
        val invite = openInvite()
        val input = addEmail(invite, "ann@example")

        assertFalse(input.isFinishing)
        assertEquals(invite.getString(R.string.invite_signers_incorrect_email_error), Journeys.toast())
    }
}
