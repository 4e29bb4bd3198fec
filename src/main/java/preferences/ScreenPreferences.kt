package preferences

import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Preferences of one screen; the owner is the activity or fragment of that screen.
 */
class ScreenPreferences private constructor(
    val owner: Any,
    private val preferences: SharedPreferences
) {
    constructor(activity: AppCompatActivity, preferences: SharedPreferences) : this(activity as Any, preferences)

    constructor(fragment: Fragment, preferences: SharedPreferences) : this(fragment as Any, preferences)
}
