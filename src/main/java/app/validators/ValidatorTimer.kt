/*
 * Records the calendar day of the last fetch in a preferences store and reports whether that
 * stored day equals today, with dates taken in the system default time zone.
 */
package app.validators

import app.datastore.DatastoreProvider
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.toLocalDateTime

class ValidatorTimer(datastoreProvider: DatastoreProvider) {

    private val storage by lazy { datastoreProvider.create("validator_timer") }
    private val fetchDateKey by lazy { stringPreferencesKey("fetch_date") }

    private fun String.toDate(): LocalDate {
        return LocalDate.parse(this, dateSerializer)
    }

    // Current date in the system default time zone
    private fun dateNow(): LocalDate {
        return Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
    }

    private fun LocalDate.toDateString(): String {
        return format(dateSerializer)
    }

    suspend fun isFetchedToday(): Boolean {

        // Only dates are compared, so any fetch earlier the same local day counts as today.
        return storage.readData { it[fetchDateKey]?.toDate() } == dateNow()
    }

    suspend fun saveFetchTime() {

        storage.edit {
            // Only the day is stored, so isFetchedToday stays true until the local date changes.
            it[fetchDateKey] = dateNow().toDateString()
        }
    }

}
