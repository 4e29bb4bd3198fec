/*
 * Tracks session expiry through activity lifecycle callbacks once register has been called. Each
 * pause stores the current time in SharedPreferences. Each start loads the local user and compares
 * the time since that pause with a timeout read from FeatureFlagStore. When the gap exceeds the
 * timeout, it refreshes the stored time, enables the flag store and pops to a logout route,
 * reporting any failure through ErrorReporter. Each resume of an AppCompatActivity triggers an
 * update check.
 */
package app.bootstrap

import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.reporting.ErrorReporter
import app.prefs.FeatureFlagStore
import app.session2.SyncMode
import app.session2.UserRepository
import app.update.UpdateChecker
import app.route2.LogoutRoute
import app.util2.safeSubscribe
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.network.responses.user.User
import org.koin.mp.KoinPlatformTools
import io.reactivex.Observable
import io.reactivex.ObservableSource
import org.koin.core.component.KoinComponent
import settings.LanguageCode
import ui.navigation.NavigatorListener

object SessionTracker : Application.ActivityLifecycleCallbacks, KoinComponent {

    // Dependencies are resolved from the root scope on every use: this object outlives a restarted Koin graph.
    private val sessionSettings: FeatureFlagStore get() = run {
        getKoin().get<FeatureFlagStore>(FeatureFlagStore::class, null, null)
    }
    private val userService: UserRepository get() = run {
        getKoin().get<UserRepository>(UserRepository::class, null, null)
    }
    private val preferences: SharedPreferences get() = run {
        getKoin().get<SharedPreferences>(SharedPreferences::class, null, null)
    }
    private val navigator: NavigatorListener get() = run {
        getKoin().get<NavigatorListener>(NavigatorListener::class, null, null)
    }
    private val updateChecker: UpdateChecker get() = run {
        getKoin().get<UpdateChecker>(UpdateChecker::class, null, null)
    }
    private val exceptionRecorder: ErrorReporter get() = run {
        getKoin().get<ErrorReporter>(ErrorReporter::class, null, null)
    }

    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityPaused(activity: Activity) {
        // Written on every pause, so the gap is always measured from the most recent pause of any
        // activity.
        saveTimestamp(System.currentTimeMillis())
    }

    override fun onActivityStarted(activity: Activity) {
        // The session check runs once per emitted user; if loadUser emits nothing, no check or
        // logout happens.
        userService
            .loadUser(SyncMode.FetchLocal)
            .flatMap(SessionCheckMapper)
            .safeSubscribe(onNext = { isActive ->
                if (!isActive) {
                    try {
                        // After this write, any check that runs afterwards measures its gap from
                        // now, so it sees a short gap.
                        saveTimestamp(System.currentTimeMillis())
                        sessionSettings.setEnabled(true)
                        // The activity is passed only if it is a BaseActivity; otherwise onPop
                        // receives null.
                        navigator.onPop(LogoutRoute(), activity as? BaseActivity)
                        saveTimestamp(System.currentTimeMillis())
                    } catch (e: Exception) {
                        // The original exception is kept as the cause of the wrapper.
                        exceptionRecorder.recordException(WrappedException(e))
                    }
                }
            })
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {
        (activity as? AppCompatActivity)?.let { updateChecker.checkForUpdates(it) }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * Bridges each user emission to a fresh session check; the user value itself is ignored.
     */
    private object SessionCheckMapper : (User) -> ObservableSource<out Boolean> {
        override fun invoke(user: User): ObservableSource<out Boolean> =
            buildSessionCheck()
    }

    /**
     * fromCallable defers reading the times until subscription, so each check uses the current
     * clock and preferences.
     */
    private fun buildSessionCheck(): Observable<Boolean> =
        Observable.fromCallable { isSessionActive() }

    // True while the time since the last pause is within the configured timeout.
    private fun isSessionActive(): Boolean {
        val now = System.currentTimeMillis()
        // Despite the getter's name, this value is used as a timeout in milliseconds.
        val configuredTimeout = sessionSettings.getLastTimestamp()
        // With no stored pause this is -1, so the gap is now plus one. That exceeds any normal
        // timeout, and the first start counts as inactive.
        val lastTimestamp = preferences.getLong("sdfsdbvdfr", -1L)
        // The NEVER value disables expiry. Otherwise, with timeout 300000 and last pause 1000000,
        // a start at 1200000 gives a gap of 200000 and stays active, while a start at 1400000
        // gives 400000 and is inactive.
        return if (configuredTimeout == LanguageCode.NEVER.toMillis())
            true
        else {
            (now - lastTimestamp) <= configuredTimeout
        }
    }

    private fun saveTimestamp(timestamp: Long) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().putLong("sdfsdbvdfr", timestamp).apply()
    }

    private class WrappedException(cause: Exception) : Exception(cause)
}
