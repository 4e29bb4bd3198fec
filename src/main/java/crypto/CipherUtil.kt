package crypto

import android.content.Context
import android.util.Base64
import java.security.SecureRandom
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts app data with an AES key made once per install and kept in the app's private
 * preferences. Output of [encrypt] is the 12-byte IV followed by the AES-GCM cipher text.
 */
class CipherUtil(context: Context) {

    private val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun encrypt(text: String): ByteArray = encrypt(text.toByteArray(Charsets.UTF_8))

    fun encrypt(bytes: ByteArray): ByteArray {
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(), GCMParameterSpec(TAG_BITS, iv))
        return iv + cipher.doFinal(bytes)
    }

    /**
     * Reverses [encrypt]; throws when the data was not made with this install's key.
     */
    fun decrypt(data: ByteArray): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, secretKey(), GCMParameterSpec(TAG_BITS, data, 0, IV_SIZE))
        return String(cipher.doFinal(data, IV_SIZE, data.size - IV_SIZE), Charsets.UTF_8)
    }

    /**
     * The passphrase of the store named [name], made at random on first use and the same on every
     * later call.
     */
    fun passphrase(name: String): ByteArray =
        storedBytes(PASSPHRASE_PREFIX + name) { ByteArray(PASSPHRASE_SIZE).also { SecureRandom().nextBytes(it) } }

    /**
     * A stream that writes [file] encrypted in the same layout as [encrypt]: the IV first, then
     * the AES-GCM cipher text of everything written to it.
     */
    fun openEncryptedStream(file: File): CipherOutputStream {
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(), GCMParameterSpec(TAG_BITS, iv))
        val out = FileOutputStream(file)
        out.write(iv)
        return CipherOutputStream(out, cipher)
    }

    /**
     * Reads [file] as [openEncryptedStream] wrote it; reading fails when the file was not written
     * so with this install's key.
     */
    fun openDecryptedStream(file: File): CipherInputStream {
        val input = FileInputStream(file)
        try {
            val iv = ByteArray(IV_SIZE).also { DataInputStream(input).readFully(it) }
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, secretKey(), GCMParameterSpec(TAG_BITS, iv))
            return CipherInputStream(input, cipher)
        } catch (e: Throwable) {
            input.close()
            throw e
        }
    }

    internal fun secretKey(): SecretKey =
        SecretKeySpec(
            storedBytes(KEY_ENTRY) { KeyGenerator.getInstance("AES").apply { init(KEY_BITS) }.generateKey().encoded },
            "AES"
        )

    private fun storedBytes(entry: String, create: () -> ByteArray): ByteArray {
        return synchronized(CipherUtil::class.java) {
            prefs.getString(entry, null)?.let { return Base64.decode(it, Base64.NO_WRAP) }
            val bytes = create()
            prefs.edit().putString(entry, Base64.encodeToString(bytes, Base64.NO_WRAP)).commit()
            bytes
        }
    }

    private companion object {
        const val PREFS_NAME = "cipher_util"
        const val KEY_ENTRY = "aes_key"
        const val PASSPHRASE_PREFIX = "passphrase_"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val IV_SIZE = 12
        const val TAG_BITS = 128
        const val KEY_BITS = 256
        const val PASSPHRASE_SIZE = 32
    }
}
