/*
 * Keeps the token as one string in private SharedPreferences. Each read or write runs
 * synchronously on the subscribing thread inside fromCallable.
 */
package app.cloud3

import android.content.Context
import android.content.SharedPreferences

class PrefsTokenStore(private val context: Context) : TokenStore {

    private fun prefs(): SharedPreferences =
        context.getSharedPreferences("oijnfocx_v2", Context.MODE_PRIVATE)

    override fun getToken(): io.reactivex.Observable<String> =
        io.reactivex.Observable.fromCallable {
            // A missing key yields an empty string rather than null.
            prefs().getString("dsflntnyhyhmlksdnflks_v2", "")
        }

    override fun saveToken(token: String): io.reactivex.Observable<Unit> =
        io.reactivex.Observable.fromCallable {
            // commit writes synchronously, and its boolean result is ignored.
            prefs().edit().putString("dsflntnyhyhmlksdnflks_v2", token).commit()
            Unit
        }

    override fun clear(): io.reactivex.Observable<Unit> =
        io.reactivex.Observable.fromCallable {
            // This clears every key in the preferences file, not just the token.
            prefs().edit().clear().commit()
            Unit
        }

    companion object
}
