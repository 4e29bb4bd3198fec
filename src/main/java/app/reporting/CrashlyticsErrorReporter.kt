package app.reporting

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Sends events and caught exceptions to Crashlytics: events go to its log, parameters become custom
 * keys, and flush sends the reports still unsent. Crashlytics is looked up on first use, after
 * AppInitializer has started Firebase.
 */
class CrashlyticsErrorReporter : ErrorReporter {

    private val crashlytics: FirebaseCrashlytics by lazy { FirebaseCrashlytics.getInstance() }

    override fun logEvent(eventName: String) = crashlytics.log(eventName)

    override fun logEventWithValue(eventName: String, value: String) = crashlytics.log("$eventName: $value")

    override fun logEventWithParams(params: Map<String, String>) =
        params.forEach { (key, value) -> crashlytics.setCustomKey(key, value) }

    override fun recordException(exception: Throwable) = crashlytics.recordException(exception)

    override fun flush() = crashlytics.sendUnsentReports()
}
