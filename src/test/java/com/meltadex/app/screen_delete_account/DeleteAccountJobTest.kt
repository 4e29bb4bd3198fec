package com.meltadex.app.screen_delete_account

import com.google.android.material.textfield.TextInputLayout
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.screen_account.delete_feedback.DeleteFeedbackActivity
import com.meltadex.app.screen_delete_account.rejection.DeleteAccountRejectionActivity
import com.meltadex.auth.WelcomeActivity
import com.meltadex.network.responses.survey.Data
import com.meltadex.network.responses.survey.Option
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.AccountCalls
import server.StandIn
import server.TeamCalls

/**
 * The account is deleted from the Account page: the leaving survey (its answer reaches
 * the stand-in), the delete screen (password, region); the stand-in removes the account and the
 * app returns to the welcome screen. A team member is shown why the account can't be deleted yet.
 */
@RunWith(AppRunner::class)
class DeleteAccountJobTest {
    @After
    fun stopApp() = stopKoin()

    private val account get() = StandIn.area<AccountCalls>()

    /** The leaving survey the server asks (its form id is the one the app asks for). */
    private fun survey() {
        account.surveys["6be758a19e374206b5ded3fff3be205dee440a1c"] = listOf(
            Data(1, "why", "Why are you leaving?", listOf(
                Option("o1", "I found another app", null, "radiobutton", 1),
                Option("o2", "It is too expensive", null, "radiobutton", 2),
            )),
        )
    }

    /** From the Account page through the survey (answering it) to the delete screen. */
    private fun openDelete(email: String): DeleteAccountActivity {
        val main = Journeys.signIn(email, "secret-1")
        AccountSteps.openDrawerItem(main, "Account")
        AccountSteps.tapText(main.requireViewById(R.id.main_fragment_container), "Delete account")
        val feedback = Journeys.await<DeleteFeedbackActivity>()
        Journeys.settle(2)
        AccountSteps.tapText(feedback.window.decorView, "It is too expensive")
        return Journeys.await<DeleteAccountActivity>().also { Journeys.settle(2) }
    }

    private fun confirm(screen: DeleteAccountActivity, password: String) {
        screen.requireViewById<TextInputLayout>(R.id.input_layout_password).editText!!.setText(password)
        AccountSteps.tapText(screen.requireViewById(R.id.sbsav_delete_account), "Delete account")
        Journeys.settle(3)
    }

    @Test
    fun theAccountIsDeletedAfterTheSurveyAndTheAppReturnsToWelcome() {
        Journeys.account("ann@example.com", "secret-1")
        survey()
        val delete = openDelete("ann@example.com")
        assertEquals(listOf(mapOf<String?, String?>("o2" to null)), account.answers.getValue("6be758a19e374206b5ded3fff3be205dee440a1c"))

        confirm(delete, "secret-1")
        Journeys.await<WelcomeActivity>()
        assertNull(Journeys.auth.account("ann@example.com"))
        assertEquals("USA", account.deleted["ann@example.com"]?.uppercase())
    }

    @Test
    fun aWrongPasswordOrATeamKeepsTheAccount() {
        val ann = Journeys.account("ann@example.com", "secret-1")
        val bob = Journeys.account("bob@example.com", "secret-1")
        val teams = StandIn.area<TeamCalls>()
        synchronized(StandIn.lock) {
            teams.create(bob, "Acme").also { teams.invite(it, listOf(ann.email)); it.members.last().status = "active" }
        }
        survey()
        val delete = openDelete(ann.email)

        confirm(delete, "not-it-0")
        assertEquals(delete.getString(R.string.wrong_password), delete.requireViewById<TextInputLayout>(R.id.input_layout_password).error.toString())

        confirm(delete, "secret-1")
        val rejection = Journeys.await<DeleteAccountRejectionActivity>()
        assertTrue(Journeys.texts(rejection.window.decorView).toString(),
            Journeys.texts(rejection.window.decorView).any { it.contains(rejection.getString(R.string.user_under_deletion_is_team_member)) })
        assertEquals(ann, Journeys.auth.account(ann.email))
        // Okay leaves the rejection for the delete screen, whose Cancel closes it.
        AccountSteps.tapText(rejection.window.decorView, "Okay")
        assertTrue(rejection.isFinishing)
        AccountSteps.tapText(delete.requireViewById(R.id.sbsav_delete_account), "Cancel")
        assertTrue(delete.isFinishing)
    }
}
