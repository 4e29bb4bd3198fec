package app.folders3

import android.content.SharedPreferences
import app.prefs.PreferencesProvider
import app.util2.commitLong
import app.util2.completableFromCallable
import f90.b_2
import f90.f_2
import f90.z
import tos.TosLocalStore

/**
 * Persists one long under a fixed preferences file and key; reads and writes both go through the
 * same preferences() source.
 */
class SharedPrefsLongStore(
    private val preferencesProvider: PreferencesProvider
) : TosLocalStore {

    private fun preferences(): z<SharedPreferences> {
        return preferencesProvider.getPreferences("sadasfdgfdgk")
    }

    override fun getLastShownTimestamp(): z<Long> {
        return preferences().G(ReadLongFunction)
    }

    override fun saveShownTimestamp(timestamp: Long?): b_2 {
        // A null timestamp writes nothing and yields b_2.i() instead, so the stored value stays
        // unchanged.
        return timestamp?.let {
            preferences().z(WriteLongFunction(it))
        } ?: b_2.i()
    }

    private object ReadLongFunction : (SharedPreferences) -> Long {
        override fun invoke(preferences: SharedPreferences): Long {
            // Returns -1 when the key has never been written, so callers must treat -1 as "never
            // shown".
            return preferences.getLong("kmelfwmnlewk", -1L)
        }
    }

    private class WriteLongFunction(private val timestamp: Long) :
        (SharedPreferences) -> f_2 {

        override fun invoke(preferences: SharedPreferences): f_2 {
            return completableFromCallable(PutLongResult(preferences, timestamp))
        }

        private class PutLongResult(
            private val preferences: SharedPreferences,
            private val value: Long
        ) : () -> Boolean {

            /**
             * The result of commitLong is returned to completableFromCallable, which runs the
             * write when the completable is subscribed.
             */
            override fun invoke(): Boolean {
                return preferences.commitLong("kmelfwmnlewk", value)
            }
        }
    }
}
