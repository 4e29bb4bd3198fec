package app.network.common

import android.content.Context
import app.crypto.CipherUtil
import app.settings.KeyProvider

class EncryptionKeyProvider(private val context: Context) : KeyProvider {
    /**
     * Derives a new key on every call from a constant phrase.
     */
    override fun getKey() = CipherUtil(context).deriveKey(KEY_PHRASE)

    companion object {
        private const val KEY_PHRASE = "asdkfj -s hdaouidnqosjacnsldif"
    }
}
