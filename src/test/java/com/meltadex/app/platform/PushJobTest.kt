package com.meltadex.app.platform

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.pn.ProxyRouteActivity
import com.meltadex.app.pn.firebase.FirebaseMessageService
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandIn
import server.TeamCalls

/**
 * Push. FCM is the host: the test hands the app's messaging service a new token and a
 * message of each kind, as FCM does (on its own thread). The token is registered on the stand-in,
 * each message shows its notification, and tapping the team invite opens, through
 * ProxyRouteActivity, the teams page asking to join; joining is recorded on the stand-in.
 */
@RunWith(AppRunner::class)
class PushJobTest {
    @After
    fun stopApp() = stopKoin()

    private fun deliver(service: FirebaseMessageService, type: String, data: String, title: String) {
        val message = RemoteMessage.Builder("app@fcm.example").setData(
            mapOf("event_type" to type, "event_data" to data, "notification" to """{"title":"$title","body":"$title."}"""),
        ).build()
        val fcm = Thread { service.onMessageReceived(message) }.apply { start() }
        while (fcm.isAlive) Journeys.settle(0)
    }

    @Test
    fun messagesShowNotificationsAndATappedTeamInviteAsksToJoin() {
        val ann = Journeys.account("ann@example.com", "secret-1")
        val bob = Journeys.account("bob@example.com", "secret-1")
        val teams = StandIn.area<TeamCalls>()
        val acme = synchronized(StandIn.lock) { teams.create(bob, "Acme").also { teams.invite(it, listOf(ann.email)) } }
        Journeys.signIn(ann.email, "secret-1")

        val service = Robolectric.buildService(FirebaseMessageService::class.java).create().get()
        service.onNewToken("fcm-token-1")
        Journeys.settle(2) { ann.devices.isNotEmpty() }
        assertEquals("fcm-token-1", ann.devices.values.single())

        val doc = """"document_id":"d1","document_name":"Lease","folder_id":null,"initiator_email":"bob@example.com","initiator_name":"Bob""""
        deliver(service, "document.invite.sent", "{$doc}", "Invite to sign")
        deliver(service, "document.invite.signed", "{$doc}", "Signed")
        deliver(service, "document.invite.declined", "{$doc}", "Declined")
        deliver(service, "document.invite.cancel", "{$doc}", "Cancelled")
        deliver(service, "document.invite.reminder.sent", "{$doc}", "Reminder")
        deliver(service, "document_group.invite.sent", """{"document_group_id":"g1"}""", "Group invite")
        deliver(service, "team.member.invite",
            """{"team_id":"${acme.id}","team_name":"Acme","initiator_email":"bob@example.com","initiator_name":"Bob"}""", "Team invite")

        val app = RuntimeEnvironment.getApplication()
        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
            .filter { it.contentIntent != null }
        val titles = shown.map { it.extras.getCharSequence("android.title").toString() }
        assertTrue(titles.toString(), titles.containsAll(listOf("Invite to sign", "Signed", "Declined", "Cancelled", "Reminder", "Group invite", "Team invite")))

        // The user taps the team invite.
        val tap = shadowOf(shown.first { it.extras.getCharSequence("android.title") == "Team invite" }.contentIntent).savedIntent
        assertEquals(ProxyRouteActivity::class.java.name, tap.component!!.className)
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(tap.component!!.className) as Class<Activity>, tap).setup()
        val main = Journeys.await<MainActivityMVVM>()
        val page = main.supportFragmentManager.findFragmentById(R.id.main_fragment_container)!!
        val join = AccountSteps.dialog(page.childFragmentManager)
        assertTrue(AccountSteps.texts(join).contains("Would you like to join Acme?"))
        AccountSteps.tap(join, R.id.first_button)
        assertEquals("active", acme.members.single { it.email == ann.email }.status)
    }
}
