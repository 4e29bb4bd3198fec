package com.meltadex.network.responses.user

import android.app.Application
import app.session2.TestUsers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Whether the signed-in account counts as subscribed (plans screen, upsells). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserTest {
    @Test
    fun subscribedWithCompanyRunningPlanTrialOrStaffDomain() {
        assertEquals(false, TestUsers.user().isSubscribed())
        assertEquals(false, TestUsers.user(subscriptions = TestUsers.subscription(days = -2)).isSubscribed())
        assertEquals(true, TestUsers.user(subscriptions = TestUsers.subscription(days = 2)).isSubscribed())
        assertEquals(true, TestUsers.user(companies = """{"name":"Acme"}""").isSubscribed())
        assertEquals(true, TestUsers.user(email = "bob@vendor.example").isSubscribed())
        assertEquals(false, TestUsers.user(email = "bob@vendor.example.org").isSubscribed())
    }
}
