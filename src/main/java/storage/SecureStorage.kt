package storage

import android.content.Context

/**
 * Values the app keeps in its private secure-storage preferences; read(key) is null when nothing
 * is stored under the key.
 */
class SecureStorage(context: Context) {
    private val prefs = context.getSharedPreferences("secure_storage", Context.MODE_PRIVATE)

    fun read(key: String): String? = prefs.getString(key, null)
}
