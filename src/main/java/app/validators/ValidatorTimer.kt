package app.validators

import app.datastore.DatastoreProvider
import d4.h_2
import pb0.a_2
import pb0.e_2
import pb0.f_2
import pb0.l_2
import pb0.m_2

class ValidatorTimer(datastoreProvider: DatastoreProvider) {

    /**
     * Created on first use under the "validator_timer" name, not at construction.
     */
    private val storage by lazy { datastoreProvider.create("validator_timer") }
    private val fetchDateKey by lazy { h_2.g("fetch_date") }

    private fun String.toDate(): e_2 {
        return e_2.a(this, dateSerializer)
    }

    // Current date in the system default time zone
    private fun dateNow(): e_2 {
        return m_2.a(a_2.a.a(), l_2.a()).b()
    }

    private fun e_2.toDateString(): String {
        return f_2.a(this, dateSerializer)
    }

    suspend fun isFetchedToday(): Boolean {

        // Compares calendar dates, not times, so any save earlier on the same local day counts; a
        // missing key yields null and returns false.
        return storage.read { it.b(fetchDateKey)?.toDate() } == dateNow()
    }

    suspend fun saveFetchTime() {

        storage.edit {
            it.j(fetchDateKey, dateNow().toDateString())
        }
    }

}
