package app.di10

import android.content.Context
import android.content.SharedPreferences

public class AppPreferences(
    private val context: Context,
) {
    /**
     * MODE_PRIVATE keeps this file readable only by this app.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(
        "ew254sdg79j",
        Context.MODE_PRIVATE
    )

    /**
     * Clears every value stored in this preferences file.
     */
    public fun reset(): Unit = preferences.edit().clear().apply()
}
