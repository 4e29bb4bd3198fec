/*
 * Records when the app was first set up and turns the days since then into an ActivityFilter
 * bucket. Both steps run as Rx streams over a provider-supplied SharedPreferences file.
 * observeIsNewUser stores the current time, and observeBuckets later reads it back and classifies
 * the gap.
 */
package app.prefs

import android.content.SharedPreferences
import app.events.ActivityFilter
import app.util2.commitLong
import io.reactivex.Completable
import io.reactivex.Single
import storage.PreferencesProvider
import java.util.concurrent.TimeUnit

private const val KEY_APP_INSTALL_DATE = "76gyujds"
private const val TABLE_NOT_LOG = "p9wiuhksd"

class InstallAgeProvider(
    private val provider: PreferencesProvider) {

    fun observeBuckets(): Single<ActivityFilter> {
        // With no stored date, the current time is used, which gives zero days and so
        // UserIsActive.
        return prefs()
            .map { prefs ->
                prefs.getLong(KEY_APP_INSTALL_DATE, System.currentTimeMillis())
            }
            .map { date ->
                val elapsedDays = TimeUnit.MILLISECONDS.toDays(
                    System.currentTimeMillis() - date
                )

                classify(elapsedDays)
            }
    }

    fun observeIsNewUser(): Completable {
        // Overwrites any earlier stored date, and the Completable finishes once the write has run.
        return prefs()
            .map { prefs ->
                prefs.commitLong(KEY_APP_INSTALL_DATE, System.currentTimeMillis())
            }
            .toCompletable()
    }

    private fun prefs(): Single<SharedPreferences> {
        return provider.getPreferences(TABLE_NOT_LOG)
    }

    /**
     * Ranges are half-open. For example, 12 days falls in 10 until 14 and gives InactivityDays10,
     * while 2 days, 500 days or a negative count fall through to UserIsActive.
     */
    private fun classify(elapsedDays: Long): ActivityFilter {
        return when (elapsedDays) {
            in 3 until 5 -> ActivityFilter.InactivityDays3()

            in 5 until 7 -> ActivityFilter.InactivityDays5()

            in 7 until 10 -> ActivityFilter.InactivityDays7()

            in 10 until 14 -> ActivityFilter.InactivityDays10()

            in 14 until 30 -> ActivityFilter.InactivityDays14()

            in 30 until 500 -> ActivityFilter.InactivityDays30()

            else -> ActivityFilter.UserIsActive()
        }
    }
}
