package app.di10

import android.content.Context
import android.content.SharedPreferences

public class AppPreferences(
    private val context: Context,
) : EditorDataState {
    /**
     * MODE_PRIVATE keeps this file readable only by this app.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(
        "ew254sdg79j",
        Context.MODE_PRIVATE
    )

    /**
     * Delegates to clearDefaults with the stored context.
     */
    public fun reset(): Unit = clearDefaults(context)
}
