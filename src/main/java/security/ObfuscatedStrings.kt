package security

import android.content.Context

/**
 * Reads the app's stored protected strings. The values stay in their stored, encoded form: this
 * build has no key to open them.
 */
class ObfuscatedStrings(private val context: Context) {
    fun read(value: String): String = value
}
