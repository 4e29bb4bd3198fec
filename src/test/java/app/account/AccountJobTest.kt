package app.account

import android.view.View
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.network.responses.user.Subscription
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.BillingCalls
import server.StandIn

/**
 * The Account page from the drawer shows the account as the stand-in holds it: its name,
 * its plan, the sign-in settings (no biometric row on a device without biometrics), the rate-us
 * stars and the support button; a plan given to the account after sign-in shows once the page
 * has fetched the account again.
 */
@RunWith(AppRunner::class)
class AccountJobTest {
    @After
    fun stopApp() = stopKoin()

    private fun openAccount(email: String): View {
        val main = Journeys.signIn(email, "secret-1")
        AccountSteps.openDrawerItem(main, "Account")
        Journeys.settle(3)
        return main.requireViewById(R.id.main_fragment_container)
    }

    @Test
    fun theAccountPageShowsTheAccount() {
        val ann = Journeys.account("ann@example.com", "secret-1")
        ann.firstName = "Ann"
        ann.lastName = "Lee"

        val page = openAccount(ann.email)
        assertEquals("Ann Lee", page.requireViewById<android.widget.TextView>(R.id.tv_user_name).text.toString())
        assertEquals(page.context.getString(R.string.none), page.requireViewById<android.widget.TextView>(R.id.tv_plan_type).text.toString())
        assertTrue(Journeys.texts(page).containsAll(listOf("Change email", "Change password", "Contact support", "Delete account")))
        assertFalse(page.requireViewById<View>(R.id.ll_biometric_login).isShown)
        assertTrue(page.requireViewById<View>(R.id.srb_rating_account).isShown)
        assertTrue(StandIn.calls.any { it.startsWith("GET /v2/avatars") })
    }

    @Test
    fun aPaidAccountShowsItsPlanAndANamelessOneItsEmail() {
        val ann = Journeys.account("ann@example.com", "secret-1")
        ann.subscriptions += Subscription("s1", "Business", "s1", 0, null, "basic", 1, false, null, null)

        val page = openAccount(ann.email)
        assertEquals("ann@example.com", page.requireViewById<android.widget.TextView>(R.id.tv_user_name).text.toString())
        assertEquals(page.context.getString(R.string.subscriptions_business_name), page.requireViewById<android.widget.TextView>(R.id.tv_plan_type).text.toString())
    }

    @Test
    fun aPlanGivenAfterSignInShowsWhenThePageFetchesTheAccount() {
        val ann = Journeys.account("ann@example.com", "secret-1")
        val main = Journeys.signIn(ann.email, "secret-1")
        StandIn.area<BillingCalls>().givePlan(ann)
        AccountSteps.openDrawerItem(main, "Account")
        Journeys.settle(3)
        val plan = main.requireViewById<android.widget.TextView>(R.id.tv_plan_type)
        assertEquals(main.getString(R.string.subscriptions_business_name), plan.text.toString())
    }
}
