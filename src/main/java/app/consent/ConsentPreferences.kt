/*
 * Stores boolean consent flags per user: each read or write first looks up the current user and
 * opens a private preferences file named by a fixed prefix plus that user's id.
 */
package app.consent

import android.content.Context
import android.content.SharedPreferences
import app.session2.UserRepository
import com.meltadex.network.responses.user.User

class ConsentPreferences internal constructor(
        private val context: Context,
        private val userRepository: UserRepository
) {

    private fun getPreferences() : SharedPreferences {
        // blockingFirst holds the calling thread until the user stream emits.
        val key = userRepository.loadUserWithDefault().blockingFirst().id
        return context.getSharedPreferences("631consent15az34$key", Context.MODE_PRIVATE)
    }

    /**
     * Keys never set read as false.
     */
    fun getConsent(key: String) = getPreferences().getBoolean(key, false)

    fun setConsent(key: String, value: Boolean) {
        // commit writes synchronously, so the flag is stored when this returns.
        getPreferences().edit().putBoolean(key, value).commit()
    }
}
