package crypto

import android.content.Context
import android.util.Base64
import javax.crypto.Cipher

/**
 * Deterministic encryption of short texts for comparing them with stored values: the same text
 * always gives the same Base64 result on one install. Null when the text cannot be encrypted.
 */
class CipherHelper(private val context: Context) {

    fun encrypt(text: String): String? =
        runCatching {
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, CipherUtil(context).secretKey())
            Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.DEFAULT)
        }.getOrNull()
}
