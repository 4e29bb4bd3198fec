/*
 * Stores experiment variants and a guest token in private shared preferences, with each variant
 * kept under its experiment name. The token is written encrypted and Base64-encoded, and a flag
 * records that it was. Reads decrypt when the flag is set; otherwise they re-save the plain value
 * encrypted and return it.
 */
package abtest.experiments

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import app.util2.putBoolean2
import app.util2.putString2
import crypto.CipherUtil

@SuppressLint("ApplySharedPref")
class ABTestStorage(private val context: Context) : ABTestStorageContract {

    /**
     * Opened on first use, so constructing the storage touches no preferences.
     */
    private val lazyPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Returns null for an experiment with no saved variant.
     */
    fun getValue(experiment: String) =
        lazyPreferences.getString(experiment, null)

    fun getGuestToken(): String? =
        readGuestToken()

    private fun isEncrypted() =
        lazyPreferences.getBoolean(ENCRYPTED_KEY, false)

    /**
     * Returns null when no token is stored; the flag decides whether the stored string is Base64
     * ciphertext or plain text.
     */
    private fun readGuestToken(): String? {
        val token = lazyPreferences.getString(TOKEN_KEY, null)
        token?.let {
            return if (isEncrypted()) {
                val key = Base64.decode(token, Base64.DEFAULT)
                CipherUtil(context).decrypt(key)
            } else {
                // A token stored in plain text is saved again encrypted
                lazyPreferences.getString(TOKEN_KEY, null).also {
                    setGuestToken(it)
                }
            }
        }
        return null
    }

    private fun saveGuestToken(token: String?) {
        if(token != null) {
            val value = CipherUtil(context).encrypt(token)
            lazyPreferences.putString2(TOKEN_KEY, Base64.encodeToString(value, Base64.DEFAULT))
            // The flag is only ever set here and never cleared, so saving a null token later
            // leaves it true.
            if (!isEncrypted()) {
                lazyPreferences.putBoolean2(ENCRYPTED_KEY, true)
            }
        } else {
            lazyPreferences.putString2(TOKEN_KEY, null)
        }
    }

    fun setGuestToken(value: String?) = saveGuestToken(value)

    fun saveValue(experiment: String, variant: String) =
        lazyPreferences.putString2(experiment, variant)

    companion object {
        private const val PREFS_NAME = "eklfnwfklewniiqq"
        private const val TOKEN_KEY = "conjk"
        private const val ENCRYPTED_KEY = "87hkjdfns"
    }
}
