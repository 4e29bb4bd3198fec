package rateus.state

import app.event.AppEvent
import app.prefs2.AppCounterStore
import app.session2.UserRepository
import app.settings2.AppPreferences
import app.util2.singleFromCallable
import app.util2.subscribeSingle
import f90.s

class RateUsController(
    private val appInfo: AppPreferences,
    private val userRepository: UserRepository,
    private val rateUsStore: AppCounterStore
) {
    /**
     * Single monitor shared by every store read and write in this controller.
     */
    private val lock = Any()

    // Every store access runs under the same lock when the returned source is subscribed.
    private fun <T> runSerialized(block: () -> T): s<T> = singleFromCallable { synchronized(lock) { block() } }

    private fun recordFirstNonRatedLaunch(): s<Unit> =
        runSerialized {
            // Check and write sit in one locked block, so concurrent launches record only one
            // event.
            if (rateUsStore.otherPair == null) {
                rateUsStore.otherPair = FirstNonRatedAppLaunchEvent(now(), appInfo.count)
            }
        }

    private fun recordAppLaunch(): s<Unit> {
        // Counter increment and first-launch record are separate locked steps; they may interleave
        // with other events.
        val launchCount = runSerialized { rateUsStore.appLaunchCount++ }
        val firstLaunch = recordFirstNonRatedLaunch()
        // Both sources must succeed for the launch action to complete; results are discarded.
        return s.R0(launchCount, firstLaunch) { _, _ -> }
    }

    /**
     * Clearing runs only after the source succeeds, and passes its value through.
     */
    private fun <T : Any> thenClear(source: s<T>) = source.M { data -> runSerialized { rateUsStore.clearLastId(); data } }

    private fun recordRating(stars: Int): s<Unit> {
        // Timestamp is taken when the action is built, not when it is subscribed.
        val timestamp = now()
        return runSerialized {
            val r = RatedEvent(
                timestamp = timestamp,
                stars = stars,
                appVersion = appInfo.count,
            )
            rateUsStore.sessionTriple = r
        }
    }
    private fun recordBelneZo() = runSerialized { rateUsStore.belneZoCount += 1 }
    private fun recordSelfSigned() = runSerialized { rateUsStore.selfSignedCount += 1 }
    /**
     * Exhaustive over signed kinds, so adding a subtype fails compilation here.
     */
    private fun AppEvent.SignedEvent.buildSignedAction() = when (this) {
        is AppEvent.SignedEvent.Signed -> recordSelfSigned()
        is AppEvent.SignedEvent.SignedOther -> recordBelneZo()
        is AppEvent.SignedEvent.InPersonSigned -> recordInPersonSigned()
    }
    private fun recordDocSigned() = runSerialized { rateUsStore.docSignedCount += 1 }
    private fun recordKioskClosed() = runSerialized { rateUsStore.kioskClosedCount += 1 }

    private fun now() = System.currentTimeMillis()

    private fun AppEvent.buildAction(): s<Unit> {
        // Mapping is not one-to-one by name; each event goes to the counter written below it.
        val action = when (this) {
            is AppEvent.AppLaunched -> recordAppLaunch()
            is AppEvent.TrialStarted -> recordTrialSubscription()
            is AppEvent.DocBelneZoSent -> recordKioskClosed()
            is AppEvent.EditorOpened -> recordDocSigned()
            is AppEvent.KioskClosed -> recordEditorOpened()
            is AppEvent.SignedEvent -> buildSignedAction()
            is AppEvent.Rated -> recordRating(stars)
            is AppEvent.NoDetail -> recordDismissed()
        }
        // Rating and dismissal both clear the stored trial event afterwards.
        return if (this is AppEvent.Rated || this is AppEvent.NoDetail) thenClear(action) else action
    }

    private fun recordInPersonSigned() = runSerialized { rateUsStore.inPersonSignedCount += 1 }
    private fun recordEditorOpened() = runSerialized { rateUsStore.editorOpenedCount += 1 }
    private fun recordDismissed() = runSerialized {
        val d = DismissedEvent(
            timestamp = now(),
            appVersion = appInfo.count,
        )
        rateUsStore.setStatsPair(d)
    }

    private fun recordTrialSubscription() = userRepository.loadUser()
        .h0 { user -> user.subscriptions.first() }
        .h0 { sub ->
            val trial = TrialEvent((sub.expired ?: 0L) * 1000)
            // Runs outside the lock, unlike the other store writes.
            rateUsStore.setLastId(trial)
        }

    fun handleEvent(event: AppEvent) {
        // Fire-and-forget; nothing waits for completion.
        event.buildAction().subscribeSingle()
    }

    fun observeState() = runSerialized(rateUsStore::getSnapshot)
}
