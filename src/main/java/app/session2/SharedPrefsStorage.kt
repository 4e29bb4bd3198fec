/*
 * Reads one Base64-encoded string from a private SharedPreferences file and returns it decoded as
 * UTF-8 text, and can wipe that file.
 */
package app.session2

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import kotlin.text.Charsets

class SharedPrefsStorage(private val context: Context) {

    /**
     * Lazy, so the preferences file is first opened when one of the methods runs, not when the
     * object is built.
     */
    private val prefs by lazy {
        context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE)
    }

    @SuppressLint("ApplySharedPref")
    fun clear() {
        // commit writes synchronously, so the file is empty when clear returns.
        prefs.edit().clear().commit()
    }

    fun loadStoredValue(): String {
        val encodedValue = prefs.getString(
            STORED_VALUE_KEY,
            ""
        )

        return Base64.decode(
            encodedValue,
            Base64.DEFAULT
        ).toString(Charsets.UTF_8)
    }

    private companion object {

        private const val PREFS_KEY = "klfjekwjeiiewqq811"

        private const val STORED_VALUE_KEY = "fgekngekfreirirmmm88833"
    }
}
