package app.editor.limit

import android.app.Application
import app.prefs.AppPreferences
import app.route2.BackRoute
import app.route2.Destination
import app.route2.SubscriptionsRoute
import app.session2.TestUsers
import editor.feature.EditorOpenReason
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import permissions.AccessScopeSource

/** Saving documents without a plan: the fifth created document opens the plans screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DocumentEditGuardTest {
    private val prefs = AppPreferences(RuntimeEnvironment.getApplication())

    private fun guard(vararg reasons: EditorOpenReason) = DocumentEditGuard(prefs, object : AccessScopeSource {
        override fun hasPermissions(vararg opts: EditorOpenReason) = Single.just(opts.all { it in reasons })
        override fun fetchPermissions() = Single.just(reasons.toList())
    })

    @Before
    fun koin() = TestUsers.startKoin()

    @After
    fun noKoin() = stopKoin()

    @Test
    fun freeUserReachesThePlansOnTheFifthCreatedDocument() {
        TestUsers.user = TestUsers.user()
        val creating = guard(EditorOpenReason.CREATE_DOCUMENT)
        repeat(4) { creating.getAvailableActions().blockingAwait() }
        assertEquals(4, prefs.getLaunchCount())
        assertEquals(BackRoute(0), creating.getEditorState().blockingGet())
        guard(EditorOpenReason.CREATE_DOCUMENT, EditorOpenReason.SAMPLE).getAvailableActions().blockingAwait()
        assertEquals("a sample does not count", 4, prefs.getLaunchCount())

        creating.getAvailableActions().blockingAwait()
        assertEquals(SubscriptionsRoute(true, Destination.Saving5thDoc), creating.getEditorState().blockingGet())
        assertEquals(SubscriptionsRoute(true, Destination.Saving5thDoc), creating.getEditorStateLimited().blockingGet())
        creating.getAvailableActions().blockingAwait()
        assertEquals(BackRoute(), creating.getEditorStateLimited().blockingGet())
    }

    @Test
    fun subscriberNeitherCountsNorMeetsThePlans() {
        TestUsers.user = TestUsers.user(subscriptions = TestUsers.subscription(days = 30))
        prefs.setLaunchCount(5)
        val creating = guard(EditorOpenReason.CREATE_DOCUMENT)
        creating.getAvailableActions().blockingAwait()
        assertEquals(5, prefs.getLaunchCount())
        assertEquals(BackRoute(0), creating.getEditorState().blockingGet())
    }
}
