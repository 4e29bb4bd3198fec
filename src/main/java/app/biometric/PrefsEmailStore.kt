/*
 * Keeps the biometric email and the ciphertext for each email in SharedPreferences, passing emails
 * and lookup keys through CipherUtil and Base64 before they are written. An entry is found by
 * encrypting the email again and using the result as the preference name. Lookups therefore
 * succeed only when encryptKey returns the same text for the same input.
 */
package app.biometric

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import crypto.CipherUtil
import app.util2.commitBoolean
import app.util2.commitRemove
import app.util2.commitString
import app.util2.TextFileUtils

private const val FINGERPRINT_EMAIL_KEY = "FINGERPRINT_EMAIL_KEY"
internal const val EMPTY_EMAIL = "EMPTY_EMAIL"
private const val MIGRATED_KEY = "3sdfr4esr"

class PrefsEmailStore(
    private val prefs: SharedPreferences,
    private val context: Context
) : EmailStore {

    override fun containsKey(key: String): Boolean {
        val encryptedKey = encryptKey(key)
        val currentData = prefs.getString(encryptedKey, "")
        // A missing entry reads as the empty default, so missing and blank values both count as
        // absent.
        return currentData.isNullOrBlank().not()
    }

    override fun getEmail(): String {
        val encryptedEmail = prefs.getString(FINGERPRINT_EMAIL_KEY, EMPTY_EMAIL)
        // EMPTY_EMAIL is returned when nothing is stored, when the placeholder itself is stored,
        // or when TextFileUtils.isEmailAddress accepts the stored text. Only other text is
        // Base64-decoded and decrypted.
        return if (encryptedEmail == null || encryptedEmail == EMPTY_EMAIL || TextFileUtils.isEmailAddress(encryptedEmail)) {
            EMPTY_EMAIL
        } else {
            val cipherUtil = CipherUtil(context)
            val bytes = Base64.decode(encryptedEmail, Base64.DEFAULT)
            cipherUtil.decrypt(bytes)
        }
    }

    override fun getValue(): String {
        val encryptedKey = encryptKey(getEmail())
        return prefs.getString(encryptedKey, "")?: ""
    }

    override fun migrate(key: String) {
        // Runs at most once: after the flag is committed, later calls leave the given key and the
        // saved email untouched.
        if (prefs.contains(key) && !prefs.getBoolean(MIGRATED_KEY, false)) {
            prefs.commitRemove(key)
            prefs.commitRemove(FINGERPRINT_EMAIL_KEY)
            prefs.commitBoolean(MIGRATED_KEY, true)
        }
    }

    @SuppressLint("ApplySharedPref")
    override fun saveEmail(email: String) {
        val encryptedKey = encryptKey(email)
        prefs.commitString(FINGERPRINT_EMAIL_KEY, encryptedKey)
    }

    @SuppressLint("ApplySharedPref")
    override fun saveValue(key: String, value: String) {
        val encryptedKey =  encryptKey(key)
        prefs.commitString(encryptedKey, value)
    }

    private fun encryptKey(s: String): String {
        val cipherUtil = CipherUtil(context)
        return Base64.encodeToString(cipherUtil.encrypt(s), Base64.DEFAULT)
    }
}
