package app.network.common

import android.content.Context
import crypto.CipherUtil
import app.settings.KeyProvider

class EncryptionKeyProvider(private val context: Context) : KeyProvider {
    /**
     * The key kept for a constant phrase: made once per install, the same on every call.
     */
    override val key: ByteArray get() = CipherUtil(context).passphrase(KEY_PHRASE)

    companion object {
        private const val KEY_PHRASE = "asdkfj -s hdaouidnqosjacnsldif"
    }
}
