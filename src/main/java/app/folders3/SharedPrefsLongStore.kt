/*
 * Keeps one Long timestamp in SharedPreferences for TosLocalStore. A read returns -1 when nothing
 * has been saved, a write commits the value under the same key that reads use, and a null write
 * leaves the stored value as it is. Both paths get the preferences file as a Single from
 * PreferencesProvider and only then read or write it.
 */
package app.folders3

import android.content.SharedPreferences
import storage.PreferencesProvider
import app.util2.commitLong
import app.util2.completableFromCallable
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import tos.TosLocalStore

class SharedPrefsLongStore(
    private val preferencesProvider: PreferencesProvider
) : TosLocalStore {

    private fun preferences(): Single<SharedPreferences> {
        return preferencesProvider.getPreferences("sadasfdgfdgk")
    }

    override fun getLastShownTimestamp(): Single<Long> {
        // ReadLongFunction runs on whichever SharedPreferences instance the Single emits.
        return preferences().map(ReadLongFunction)
    }

    override fun saveShownTimestamp(timestamp: Long?): Completable {
        // A null timestamp writes nothing and yields Completable.complete() instead, so the stored value stays
        // unchanged.
        return timestamp?.let {
            preferences().flatMapCompletable(WriteLongFunction(it))
        } ?: Completable.complete()
    }

    /**
     * A stateless singleton, so the one instance is reused for every read.
     */
    private object ReadLongFunction : (SharedPreferences) -> Long {
        override fun invoke(preferences: SharedPreferences): Long {
            // Returns -1 when the key is absent.
            return preferences.getLong("kmelfwmnlewk", -1L)
        }
    }

    /**
     * Captures the timestamp so that flatMapCompletable can apply it to the preferences instance
     * once the Single emits it.
     */
    private class WriteLongFunction(private val timestamp: Long) :
        (SharedPreferences) -> CompletableSource {

        override fun invoke(preferences: SharedPreferences): CompletableSource {
            return completableFromCallable(PutLongResult(preferences, timestamp))
        }

        /**
         * Binds the preferences and the value so that completableFromCallable can make the commit
         * through a parameterless callable.
         */
        private class PutLongResult(
            private val preferences: SharedPreferences,
            private val value: Long
        ) : () -> Boolean {

            override fun invoke(): Boolean {
                return preferences.commitLong("kmelfwmnlewk", value)
            }
        }
    }
}
