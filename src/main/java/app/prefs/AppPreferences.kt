/*
 * Keeps app-wide settings in one private SharedPreferences file. Callers reach them directly or
 * through the StringHolder and TosSessionStore interfaces. Each setter writes straight away,
 * through commit or the commit* helpers. Each getter falls back to a fixed default when its key
 * has never been written.
 */
package app.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import app.util2.commitBoolean
import app.util2.commitInt
import app.util2.commitLong
import app.util2.commitString
import callbacks.StringHolder
import tos.TosSessionStore

@SuppressLint("ApplySharedPref")
class AppPreferences(private val context: Context) : StringHolder, TosSessionStore {

    /**
     * Opened lazily, so the file is not touched until the first read or write.
     */
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences("8fn412mdo1nd91m", Context.MODE_PRIVATE)
    }



    //region string holder
    override fun setValue(value: String) {
        prefs
            .edit()
            .putString("yhdfhaqw3sdfgtegoil", value)
            .commit()
    }

    /**
     * A missing or null value comes back as an empty string, never null.
     */
    override fun getValue(): String = prefs.getString("yhdfhaqw3sdfgtegoil", "") ?: ""
    //endregion

    //region misc
    fun clear2() {
        // Removes every key in this file, including the session terms flag, so later getters
        // return their defaults.
        prefs
            .edit()
            .clear()
            .commit()
    }
    //endregion

    //region debug page
    fun isDebugFlag():Boolean {
        return prefs.getBoolean("dxcvn02dhqxsj-1",false)
    }

    fun setDebugFlag(value:Boolean) {
        prefs.commitBoolean("dxcvn02dhqxsj-1",value)
    }
    //endregion

    //region Launch Count
    fun getLaunchCount(): Int {
        return prefs.getInt("jvndlfnvsldfkfnv", 0)
    }

    fun setLaunchCount(value: Int) {
        prefs.commitInt("jvndlfnvsldfkfnv", value)
    }
    //endregion

    fun isTutorialEnabled(): Boolean = prefs.getBoolean("SxvvFKHDdfo", true)

    fun setTutorialEnabled(value: Boolean) {
        prefs.commitBoolean("SxvvFKHDdfo", value)
    }

    /**
     * Returns -1 when no sync time has been stored.
     */
    fun getLastSyncTime(): Long = prefs.getLong("89hfiskjdn", -1L)

    fun setLastSyncTime(value: Long) {
        prefs.commitLong("89hfiskjdn", value)
    }

    fun getLastEmail():String? = prefs.getString("a3fdsfd",null)

    fun setLastEmail(email: String?) {
        prefs.commitString("a3fdsfd",email)
    }

    //region Push notifications
    fun isNotificationsEnabled(): Boolean = prefs.getBoolean("dwkjnwoieii883", true)

    fun setNotificationsEnabled(enabled: Boolean) {
        prefs.commitBoolean("dwkjnwoieii883", enabled)
    }
    //endregion

    companion object {
        private const val KEY_SESSION_TOS_SHOWN= "fbrlkgfgedrgrdvpl"
    }

    //region TosSessionStore interface
    override fun isSessionTosShown(): Boolean =
        prefs.getBoolean(KEY_SESSION_TOS_SHOWN, false)

    /**
     * Writes the same key that isSessionTosShown reads, so passing true here makes that method
     * return true.
     */
    fun setOnboardingShown(value: Boolean) {
        prefs.commitBoolean(KEY_SESSION_TOS_SHOWN, value)
    }
    //endregion
}
