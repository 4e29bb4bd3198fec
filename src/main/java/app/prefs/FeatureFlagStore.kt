/*
 * Stores feature toggles and a few user flags in a SharedPreferences file obtained from a
 * PreferencesProvider. The main toggle is exposed through ToggleSetting, and boolean updates
 * arrive through BooleanCallback. Every read and write goes through the prefs getter, which
 * fetches the file again each time. Most setters write at once through the commit helpers, while
 * clear3 wipes everything with apply.
 */
package app.prefs

import android.content.SharedPreferences
import app.util2.commitBoolean
import app.util2.commitLong
import callbacks.BooleanCallback
import settings.LanguageCode
import storage.PreferencesProvider

class FeatureFlagStore(
    private val provider: PreferencesProvider)
    : BooleanCallback,
    ToggleSetting {

    /**
     * blockingGet holds the calling thread until the provider's Single emits and rethrows any
     * error it signals. As a result, every accessor in this class can stall its caller while the
     * provider is slow.
     */
    private val prefs: SharedPreferences
        get() = provider.getPreferences("as5dfr45k342mjf").blockingGet()

    override fun onChanged(value: Boolean) {prefs.commitBoolean("vnbz42ghtrf82",value) }

    override fun isEnabled(): Boolean = prefs.getBoolean("blackaj04whit3", true)

    fun setEnabled(value: Boolean) {
        prefs.commitBoolean("blackaj04whit3", value)
    }

    fun clear3() {
        // apply empties the in-memory values at once but writes to disk in the background, unlike
        // the commit-based setters.
        prefs.edit().clear().apply()
    }

    fun isPremiumUser():Boolean {
        return prefs.getBoolean("mjfmj2n292",false)
    }

    fun setPremiumUser(bol:Boolean) {
        prefs.commitBoolean("mjfmj2n292",bol)
    }

    fun setLastTimestamp(intVal: Long) {
        prefs.commitLong("perm4vasn32",intVal)
    }

    fun getLastTimestamp():Long {
        // Falls back to LanguageCode.NEVER.toMillis() when no timestamp has been stored.
        return prefs.getLong("perm4vasn32", LanguageCode.NEVER.toMillis())
    }

    fun isReviewPrompted():Boolean {
        return prefs.getBoolean("76gyjsdhbj1buyghjd",false)
    }

    fun setReviewPrompted(bol:Boolean) {
        prefs.commitBoolean("76gyjsdhbj1buyghjd",bol)
    }

    fun isTourEnabled(): Boolean = prefs.getBoolean("fgg2opy5t121d", true)

    fun setTourEnabled(value: Boolean) {
        prefs.commitBoolean("fgg2opy5t121d", value)
    }

    fun isVibrationEnabled(): Boolean = prefs.getBoolean("dat3emvkn10", true)

    fun setVibrationEnabled(value: Boolean) {
        prefs.commitBoolean("dat3emvkn10", value)
    }

    fun isDarkModeEnabled(): Boolean = prefs.getBoolean("fie1mcfld34", false)

    fun setDarkModeEnabled(value: Boolean) {
        prefs.commitBoolean("fie1mcfld34", value)
    }

    fun isAutoSaveEnabled(): Boolean = prefs.getBoolean("5555gggggssssvv", true)

    fun setAutoSaveEnabled(value: Boolean) {
        prefs.commitBoolean("5555gggggssssvv", value)
    }


    fun isHintsEnabled(): Boolean = prefs.getBoolean("n2fokas632qk", true)

    fun setHintsEnabled(value: Boolean) {
        prefs.commitBoolean("n2fokas632qk", value)
    }


    fun isSoundEnabled(): Boolean = prefs.getBoolean("582vvxvjn2tkjna", true)

    fun setSoundEnabled(value: Boolean) {
        prefs.commitBoolean("582vvxvjn2tkjna", value)
    }

    companion object
}
