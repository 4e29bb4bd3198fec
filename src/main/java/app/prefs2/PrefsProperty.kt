/*
 * Turns one preference key into a Kotlin property by running caller-supplied read and write
 * lambdas against the current SharedPreferences. Nothing is cached. Each get asks prefProvider
 * again, and each set opens a fresh editor, writes one value and passes the editor to the commit
 * lambda. By default that lambda is a synchronous commit.
 */
package app.prefs2

import android.annotation.SuppressLint
import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * Property delegate backed by a single SharedPreferences entry.
 */
class PrefsProperty<T>(
    private val prefProvider: () -> SharedPreferences,
    private val key: String,
    private val default: T,
    private val write: (SharedPreferences.Editor, String, T) -> SharedPreferences.Editor,
    private val read: (SharedPreferences, String, T) -> T,
    private val commit: (SharedPreferences.Editor) -> Any = { it.commit() },
) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // If the key is absent, the read lambda gets the default, so an unset property reads as
        // the default.
        return read(prefProvider(), key, default)
    }

    @SuppressLint("CommitPrefEdits")
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val preferences = prefProvider()
        val edit = preferences.edit()
        // write must return the editor that holds the change, as putInt does, because only that
        // returned editor is committed.
        commit(write(edit, key, value))
    }

}
