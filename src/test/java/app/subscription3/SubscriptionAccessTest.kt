package app.subscription3

import android.app.Application
import app.session2.TestUsers
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Paid features: access only with a company, a running subscription, or a staff address. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubscriptionAccessTest {
    @Before
    fun koin() = TestUsers.startKoin()

    @After
    fun noKoin() = stopKoin()

    private fun access(email: String = "jane@mail.test", subscriptions: String = "", companies: String = ""): Boolean {
        TestUsers.user = TestUsers.user(email, subscriptions, companies)
        val now = SubscriptionAccess.hasAnyAccess()
        assertEquals("observeAccess agrees", now, SubscriptionAccess.observeAccess().blockingGet())
        return now
    }

    @Test
    fun accessNeedsCompanyRunningSubscriptionOrStaffAddress() {
        assertEquals(false, access())
        assertEquals(false, access(subscriptions = TestUsers.subscription(days = -1)))
        assertEquals(true, access(subscriptions = TestUsers.subscription(days = 30)))
        assertEquals(true, access(subscriptions = TestUsers.subscription(days = -30) + "," + TestUsers.subscription(days = 3)))
        assertEquals(true, access(companies = """{"name":"Acme"}"""))
        assertEquals(true, access(email = "ann@internal-team.example"))
    }
}
