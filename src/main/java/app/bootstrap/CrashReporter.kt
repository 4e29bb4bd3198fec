/*
 * Sends error-reporting calls to Crashlytics. Events become log lines or custom keys prefixed with
 * a 24-hour time, exceptions are recorded directly, and flush attaches the current user's id and
 * email. Both dependencies are taken from Koin lazily on first use, so Koin must be started before
 * any reporting method runs.
 */
package app.bootstrap

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.meltadex.network.responses.user.User
import app.media.DateFormatter
import app.reporting.ErrorReporter
import app.session2.UserRepository
import app.util2.safeSubscribe
import app.time.Clock
import org.koin.mp.KoinPlatformTools
import org.koin.core.component.KoinComponent
object CrashReporter : ErrorReporter, KoinComponent {

    private val userService: UserRepository by lazy(KoinPlatformTools.defaultLazyMode()) {
        getKoin().get<UserRepository>(UserRepository::class, null, null)
    }
    private val crashlytics: FirebaseCrashlytics by lazy(KoinPlatformTools.defaultLazyMode()) {
        getKoin().get<FirebaseCrashlytics>(FirebaseCrashlytics::class, null, null)
    }

    override fun logEvent(eventName: String) {
        // The message is the formatted time, a comma and two spaces, then the event name.
        val key = DateFormatter.formatTime24h(Clock.now()) + ",  " + eventName
        crashlytics.log(key)
    }

    override fun logEventWithValue(eventName: String, eventValue: String) {
        // Because the time is part of the key, the same name logged at a different formatted time
        // makes a new key; only a repeat within the same formatted time overwrites the value.
        val key = DateFormatter.formatTime24h(Clock.now()) + ",  " + eventName
        crashlytics.setCustomKey(key, eventValue)
    }

    override fun logEventWithParams(eventParams: Map<String, String>) {
        // Each pair goes through logEventWithValue, so each gets its own timestamped key; an empty
        // map logs nothing.
        eventParams.forEach { (key, value) -> logEventWithValue(eventName = key, eventValue = value) }
    }

    override fun flush() {
        // Identification is asynchronous, and the keys are set again for every user that loadUser
        // emits.
        userService
            .loadUser()
            .safeSubscribe(onNext = CrashUserIdentifier)
    }

    /** Logs a message under a tag, as a timestamped custom key. */
    fun log(tag: String, message: String) = logEventWithValue(tag, message)

    override fun recordException(throwable: Throwable) {
        crashlytics.recordException(throwable)
    }

    /**
     * Overwrites the Crashlytics user id and the email key on each call, so the most recent
     * emitted user wins.
     */
    private object CrashUserIdentifier : (User) -> Unit {
        override fun invoke(user: User) {
            crashlytics.setUserId(user.id)
            crashlytics.setCustomKey("user email", user.primaryEmail)
        }
    }

}
