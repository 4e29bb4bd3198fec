package team

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.screen_main.fragment.experiment.teams.creation.CreateTeamActivity
import com.meltadex.network.responses.user.Subscription
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.StandIn
import server.TeamCalls

/**
 * A team is created from the Teams page: its name and the members to invite are typed in;
 * it shows in the list and stands on the stand-in with its invites.
 */
@RunWith(AppRunner::class)
class CreateTeamJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun aCreatedTeamShowsInTheListAndOnTheServer() {
        val ann = Journeys.account("ann@example.com", "secret-1")
        // Teams are a paid feature: the account has a Business plan.
        ann.subscriptions += Subscription("s1", "Business", "s1", 0, null, "basic", 1, false, null, null)

        val main = Journeys.signIn(ann.email, "secret-1")
        AccountSteps.openDrawerItem(main, "Teams")
        // With no team yet, the page goes straight to team creation.
        val create = Journeys.await<CreateTeamActivity>()
        create.requireViewById<TextInputLayout>(R.id.create_team_name).editText!!.setText("Acme")
        create.requireViewById<TextInputLayout>(R.id.create_team_emails).editText!!.setText("bob@example.com, cy@example.com")
        Journeys.tap(create, R.id.create_team_submit)
        Journeys.settle(3) { create.isFinishing }
        AccountSteps.returnResult(main, create)

        val team = StandIn.area<TeamCalls>().teams.single()
        assertEquals("Acme", team.name)
        assertEquals(listOf("ann@example.com:admin", "bob@example.com:pending", "cy@example.com:pending"), team.members.map { "${it.email}:${if (it.status == "pending") "pending" else it.role}" })
        val list = main.requireViewById<RecyclerView>(R.id.rv_teams)
        Journeys.settle(3) { list.childCount > 0 }
        assertEquals("Acme", AccountSteps.rows(list).single().first())
    }

    @Test
    fun aTeamWithoutMembersToInviteIsRefusedBeforeAnyCall() {
        val ann = Journeys.account("ann@example.com", "secret-1")
        ann.subscriptions += Subscription("s1", "Business", "s1", 0, null, "basic", 1, false, null, null)

        val main = Journeys.signIn(ann.email, "secret-1")
        AccountSteps.openDrawerItem(main, "Teams")
        val create = Journeys.await<CreateTeamActivity>()
        create.requireViewById<TextInputLayout>(R.id.create_team_name).editText!!.setText("Acme")
        Journeys.tap(create, R.id.create_team_submit)
        Journeys.settle(2)

        // TeamManager refuses it: the app shows why and the screen stays; nothing reached the server.
        assertEquals("List of emails is empty", Journeys.toast())
        assertFalse(create.isFinishing)
        assertTrue(StandIn.calls.none { it.startsWith("POST /team") })
    }
}
