/*
 * Turns app events into updates of an AppCounterStore and exposes the store's snapshot as a
 * reactive source. handleEvent builds one Observable per event through buildAction and subscribes
 * to it, so the store writes happen at that subscription. Store reads and writes wrapped in
 * runSerialized share one lock. After a rating or NoDetail write, clearLastId runs in the same
 * chain.
 */
package rateus.state

import app.event.AppEvent
import app.prefs2.AppCounterStore
import app.session2.UserRepository
import app.settings2.AppPreferences
import app.util2.singleFromCallable
import app.util2.subscribeSingle
import io.reactivex.Observable

class RateUsController internal constructor(
    private val appInfo: AppPreferences,
    private val userRepository: UserRepository,
    private val rateUsStore: AppCounterStore
) {
    /**
     * Monitor shared by every runSerialized block of this instance.
     */
    private val lock = Any()

    // Every store access runs under the same lock when the returned source is subscribed.
    private fun <T> runSerialized(block: () -> T): Observable<T> = singleFromCallable { synchronized(lock) { block() } }

    /**
     * Writes only while no first-launch event is stored, so later launches keep the first
     * timestamp and version; the check and the write happen in one lock hold.
     */
    private fun recordFirstNonRatedLaunch(): Observable<Unit> =
        runSerialized {
            if (rateUsStore.getOtherPair() == null) {
                rateUsStore.setOtherPair(FirstNonRatedAppLaunchEvent(now(), appInfo.count))
            }
        }

    private fun recordAppLaunch(): Observable<Unit> {
        val launchCount = runSerialized { rateUsStore.appLaunchCnt++ }
        val firstLaunch = recordFirstNonRatedLaunch()
        // zip subscribes to both sources, so each launch increments appLaunchCnt and also attempts
        // the first-launch record.
        return Observable.zip(launchCount, firstLaunch) { _, _ -> }
    }

    /**
     * clearLastId runs only after source emits, once per item, and the item is passed on
     * unchanged.
     */
    private fun <T : Any> thenClear(source: Observable<T>) = source.flatMap { data -> runSerialized { rateUsStore.clearLastId(); data } }

    private fun recordRating(stars: Int): Observable<Unit> {
        // The timestamp is taken when the action is built, before it is subscribed.
        val timestamp = now()
        return runSerialized {
            val r = RatedEvent(
                timestamp = timestamp,
                stars = stars,
                appVersion = appInfo.count,
            )
            // RateUsVisibility treats a non-null value here as rating blocked.
            rateUsStore.setSessionTriple(r)
        }
    }
    private fun recordFieldInvite() = runSerialized { rateUsStore.fieldInviteCnt += 1 }
    private fun recordSelfSigned() = runSerialized { rateUsStore.selfSignedCnt += 1 }
    /**
     * SignedOther increments fieldInviteCnt, and Signed increments selfSignedCnt.
     */
    private fun AppEvent.SignedEvent.buildSignedAction() = when (this) {
        is AppEvent.SignedEvent.Signed -> recordSelfSigned()
        is AppEvent.SignedEvent.SignedOther -> recordFieldInvite()
        is AppEvent.SignedEvent.InPersonSigned -> recordInPersonSigned()
    }
    private fun recordDocSigned() = runSerialized { rateUsStore.docSignedCnt += 1 }
    private fun recordKioskClosed() = runSerialized { rateUsStore.kioskClosedCnt += 1 }

    private fun now() = System.currentTimeMillis()

    private fun AppEvent.buildAction(): Observable<Unit> {
        // Each event goes to the counter of its name; a sent document counts as docSigned.
        val action = when (this) {
            is AppEvent.AppLaunched -> recordAppLaunch()
            is AppEvent.TrialStarted -> recordTrialSubscription()
            is AppEvent.DocFieldInviteSent -> recordDocSigned()
            is AppEvent.EditorOpened -> recordEditorOpened()
            is AppEvent.KioskClosed -> recordKioskClosed()
            is AppEvent.SignedEvent -> buildSignedAction()
            is AppEvent.Rated -> recordRating(stars)
            is AppEvent.NoDetail -> recordDismissed()
            // A list refresh is not counted.
            is AppEvent.DocumentsUpdated -> Observable.just(Unit)
        }
        return if (this is AppEvent.Rated || this is AppEvent.NoDetail) thenClear(action) else action
    }

    private fun recordInPersonSigned() = runSerialized { rateUsStore.inPersonSignedCnt += 1 }
    private fun recordEditorOpened() = runSerialized { rateUsStore.editorOpenedCnt += 1 }
    private fun recordDismissed() = runSerialized {
        val d = DismissedEvent(
            timestamp = now(),
            appVersion = appInfo.count,
        )
        rateUsStore.setStatsPair(d)
    }

    /**
     * Reads only the first subscription and stores its expired value times 1000, so 1700 becomes
     * 1700000. A null expiry gives 0, and an empty list makes first() throw.
     */
    private fun recordTrialSubscription() = userRepository.loadUser()
        .map { user -> user.subscriptions.first() }
        .map { sub ->
            val trial = TrialEvent((sub.expired ?: 0L) * 1000)
            rateUsStore.setLastId(trial)
        }

    /**
     * The action is subscribed here, and nothing is returned to the caller.
     */
    fun handleEvent(event: AppEvent) {
        event.buildAction().subscribeSingle()
    }

    /**
     * The snapshot is read under the lock, so it does not interleave with other runSerialized
     * blocks.
     */
    fun observeState() = runSerialized(rateUsStore::getSnapshot)
}
